/*
 * Holds a permission name as a string constant for other code.
 */
package com.neusoft.si.j2carch;

public final class Manifest {
    public final static class permission {
        /**
         * Being a static final String, it is inlined wherever referenced.
         */
        public final static String bridge = "com.neusoft.mi.jiangxi.yibao.andpermission.bridge";
    }
}
