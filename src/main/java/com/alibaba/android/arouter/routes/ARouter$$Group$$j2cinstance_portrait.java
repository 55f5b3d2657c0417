/*
 * Fills the caller's atlas map with the j2cinstance_portrait group. It registers an activity route
 * for this package's AppSiWebViewActivity and a provider route for this package's JsonServiceImpl,
 * and the extras map lists the same nine names and codes as the other j2cinstance groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cinstance_portrait.util.JsonServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$j2cinstance_portrait implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each call builds a new anonymous HashMap, so calling loadInto twice replaces the entry with
    // equal but distinct metadata.
    atlas.put("/j2cinstance_portrait/AppSiWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, AppSiWebViewActivity.class, "/j2cinstance_portrait/appsiwebviewactivity", "j2cinstance_portrait", new HashMap<String, Integer>() {{put("HIDDEN_TITLE", 0); put("LAUNCH_MODE", 3); put("TITLE", 8); put("NAVI_STYLE", 10); put("RIGHT_NAME", 8); put("PARAM", 8); put("CP", 3); put("PAGE_ID", 8); put("URL", 8); }}, -1, -2147483648));
    // Provider route that declares no extras and whose key equals its path.
    atlas.put("/j2cinstance_portrait/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/j2cinstance_portrait/json", "j2cinstance_portrait", null, -1, -2147483648));
  }
}
