/*
 * Registers one route for the biometric group: loadInto adds a RouteMeta for TestActivity to the
 * caller's atlas map, keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quarotra.neusoft.si.j2cplugin_biometric.test.TestActivity;

import java.util.Map;

public class ARouter$$Group$$biometric implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case path, while the RouteMeta stores it lowercased, and no
    // extras map is given (null).
    atlas.put("/biometric/TestActivity", RouteMeta.build(RouteType.ACTIVITY, TestActivity.class, "/biometric/testactivity", "biometric", null, -1, -2147483648));
  }
}
