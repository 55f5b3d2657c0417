/*
 * Maps the group name biometric to its group class, whose loadInto then fills in that group's path
 * entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$j2cplugin_biometric implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key must match the group string used in the group's RouteMeta entries.
    routes.put("biometric", ARouter$$Group$$biometric.class);
  }
}
