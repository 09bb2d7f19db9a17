/*
 * Registers two entries with DebugSystemManager: a radio-button controller that picks the pay
 * server environment, and a "支付调试" page of buttons that start payment flows by hand. The PayBase
 * plugin is fetched once from PluginUtil, and both the controller and the page buttons use it. The
 * chosen environment index is stored under PAY_URL_KEY in CommonSpUtil and passed on to
 * setServerMode. The buttons open a web page, fire app protocol urls through
 * PlatformSystem.openProtocol looked up by reflection, consume a purchase through the plugin, or
 * call GamePayPao.pay.
 */
package com.jalnoren.plugin.paybase;

import android.widget.Toast;

import com.jalnoren.app.App;
import com.jalnoren.base.webview.PushWebViewActivity;
import com.jalnoren.net.observer.BaseObserver;
import com.jalnoren.plugins.pao.GamePayPao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.PluginUtil;
import com.sinyee.jalnoren.base.BBHelper;
import com.sinyee.jalnoren.base.sp.CommonSpUtil;
import com.sinyee.jalnoren.ds.base.DebugSystemManager;
import com.sinyee.jalnoren.ds.base.controller.ControllerRadioButton;
import com.sinyee.jalnoren.ds.base.page.PageWidgetGroup;
import com.sinyee.jalnoren.ds.base.widget.WidgetButton;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * 添加支付调试菜单
 */
public class PayDebugMenu {

    /**
     * 通过反射调用 PlatformSystem.openProtocol 打开协议
     */
    private static String openProtocolUrl(String url) {
        // The class and method are looked up on every call. Any failure, such as a missing class,
        // a missing method or an exception from the call, prints the stack trace and returns an
        // empty string, so callers log the url followed by nothing.
        try {
            Method method = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem").getMethod("openProtocol", String.class, String.class);
            return (String) method.invoke(null, url, "3");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 注册调试菜单
     */
    public static void registerDebugMenu() {
        //1.注册可动态修改域名的控制器

        IPaySDKApi payApi = (IPaySDKApi) PluginUtil.INSTANCE.getPlugin("PayBase");

        ControllerRadioButton ctr = new ControllerRadioButton("支付中心域名", "支付功能的域名") {
            @Override
            public int getCurrentIndex() {
                // When nothing has been saved yet, the default is used: index 3 in debug builds
                // and 0 otherwise.
                return CommonSpUtil.get().getInt("PAY_URL_KEY", getDefaultIndex());
            }

            @Override
            public int getDefaultIndex() {
                // Indexes follow the insertion order of getRadioDatas, so 3 is "开发环境" and 0 is
                // "正式环境".
                return BBHelper.isDebugApp() ? 3 : 0;
            }

            /**
             * @return 域名集合
             */
            @Override public LinkedHashMap<String, String> getRadioDatas() {
                // LinkedHashMap keeps insertion order, and an entry's position is the index that
                // is saved and passed to onChange. Reordering entries changes what stored values
                // mean. Each value holds two host names separated by a newline.
                LinkedHashMap<String, String> list = new LinkedHashMap<>();
                list.put("正式环境", "user-api.example" + "\n" + "payapi.example");
                list.put("预发布环境", "user-api.sim.example" + "\n" + "payapi.staging.platform.example");
                list.put("测试环境", "user-api.beta.example" + "\n" + "payapi.development.platform.example");
                list.put("开发环境", "user-api.dev.example" + "\n" + "payapi.development.platform.example");
                return list;
            }

            @Override
            public void onChange(int index, String data, String packageName) {
                // The index is saved first, then mapped in reverse order to a server mode: index 0
                // gives 4 and index 3 gives 1.
                CommonSpUtil.get().putInt("PAY_URL_KEY", index);
                payApi.setServerMode(4 - index);
            }
        };
        DebugSystemManager.getInstance().addController(ctr);


        //2.注册支付调试页面
        PageWidgetGroup pageWidgetGroup = new PageWidgetGroup("支付调试", "支付插件功能") {
            @Override
            public void init() {

                addWidget(new WidgetButton("直接调用第三方支付") {
                    @Override
                    public void onClick() {
                        // Opens a fixed web page in PushWebViewActivity with both flags false.
                        PushWebViewActivity.toActivity("https://hz-mall.dev.example/#/index", false, false);
                    }
                });
                addWidget(new WidgetButton("支付") {
                    @Override
                    public void onClick() {
                        // The text after "?" is a JSON object with the plan id, price and success
                        // tip. The openProtocol result is logged next to the url.
                        String url = "jalnoren://account/showPay?{\"payPlansId\":" +
                                "\"49\",\"payPlansPrice\":\"1\",\"paySuccessTip\":\"支付成功\"}";
                        BBLogUtil.d(url + " " + openProtocolUrl(url));
                    }
                });

                addWidget(new WidgetButton("华为小米支付") {
                    @Override
                    public void onClick() {
                        String url = "jalnoren://account/thirdPay?{\"productId\":" +
                                "\"87\",\"money\":\"1\",\"dis\":\"支付成功\"}";
                        BBLogUtil.d(url + " " + openProtocolUrl(url));
                    }
                });

                addWidget(new WidgetButton("华为沙盒测试消耗非消耗商品") {
                    @Override
                    public void onClick() {
                        // Only onNext is handled: true shows "消耗成功" on the current activity and
                        // false shows "无可消耗商品".
                        payApi.consumeOwnedPurchaseWithNotConsumable(new BaseObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean result) {
                                if (result) {
                                    Toast.makeText(App.get().curActivity, "消耗成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(App.get().curActivity, "无可消耗商品", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });

                addWidget(new WidgetButton("OPPOVIVO支付") {
                    @Override
                    public void onClick() {

                        // Calls GamePayPao directly with a fixed product id and test strings,
                        // without going through the protocol url.
                        GamePayPao.INSTANCE.pay("87", 2, "test", "test");
                    }
                });
            }
        };
        DebugSystemManager.getInstance().addPage(pageWidgetGroup);
    }
}
