/*
 * Fills the caller's atlas map with the j2cinstance_landscape group. It registers an activity
 * route for this package's AppSiWebViewActivity with nine named extras, and a provider route for
 * this package's JsonServiceImpl, mirroring the other j2cinstance groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quarotra.neusoft.si.j2cinstance_landscape.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cinstance_landscape.util.JsonServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$j2cinstance_landscape implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only the atlas key keeps the capitalised class name, since the stored path is lowercased, so
    // any lookup by exact key must use the mixed-case form.
    atlas.put("/j2cinstance_landscape/AppSiWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, AppSiWebViewActivity.class, "/j2cinstance_landscape/appsiwebviewactivity", "j2cinstance_landscape", new HashMap<String, Integer>() {{put("HIDDEN_TITLE", 0); put("LAUNCH_MODE", 3); put("TITLE", 8); put("NAVI_STYLE", 10); put("RIGHT_NAME", 8); put("PARAM", 8); put("CP", 3); put("PAGE_ID", 8); put("URL", 8); }}, -1, -2147483648));
    // Provider route with a null extras map, whose path and key match exactly.
    atlas.put("/j2cinstance_landscape/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/j2cinstance_landscape/json", "j2cinstance_landscape", null, -1, -2147483648));
  }
}
