/*
 * Builds, stores and reads six service base URLs, one for each server kind (login, file, register,
 * promoter, message, update), kept as Gson JSON under the key "server" in the private preferences
 * file "server". init chooses a URL set by run mode and stamps VERSION and the mode on it. The two
 * setServerAddr overloads either read back, patch and rewrite one address, or stamp and store a
 * whole bean from the caller. getServerAddrByType reads one address and falls back to a built-in
 * public host when the stored one is empty. Call init or the bean overload first, because the
 * single-address setter and getServerAddrByType use the bean read from storage directly.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvodor.yoop.zdbpromoter.TempletApplication;

public class ServerAddressUtils {
    /**
     * The six selector values 1 to 6 are the type arguments that setServerAddr and
     * getServerAddrByType switch on to pick one address field.
     */
    public static final int LOGIN = 0x0001;
    public static final int FILE = 0x0002;
    public static final int REGISTER = 0x0003;
    public static final int PROMOTER = 0x0004;
    public static final int MESSAGE = 0x0005;
    public static final int UPDATE = 0x0006;

    @interface ServerType { }

    /**
     * Stamped into the bean by init and the bean overload of setServerAddr; the single-address
     * setter keeps whatever version was read back.
     */
    public static final int VERSION = 0x0002;

    public static void init(Context context, @ServerAddrBean.RunMode int runMode) {
        ServerAddrBean serverAddrBean = new ServerAddrBean();
        serverAddrBean.setVersion(VERSION);
        serverAddrBean.setMode(runMode);
        // Mode 1 uses the public host sets, and the set depends only on
        // TempletApplication.appType.
        if (runMode == 1) {
            // appType 12 selects the retailhub host set, and every other value selects the
            // salesnet set; the same split is repeated in the fallback branch and in
            // getServerAddrByType.
            switch (TempletApplication.appType) {
                case 12:
                    serverAddrBean.setFileServer("http://fc1.retailhub.example/");
                    serverAddrBean.setLoginServer("http://ma1.retailhub.example/");
                    serverAddrBean.setMessageServer("http://mc1.retailhub.example/");
                    serverAddrBean.setRegisterServer("http://reg.retailhub.example/");
                    serverAddrBean.setUpdateServer("http://v3.retailhub.example/");
                    serverAddrBean.setPromoterServer("http://mps.retailhub.example/");
                    break;
                default:
                    serverAddrBean.setFileServer("http://fc1.salesnet.example/");
                    serverAddrBean.setLoginServer("http://ma1.salesnet.example/");
                    serverAddrBean.setMessageServer("http://mc1.salesnet.example/");
                    serverAddrBean.setRegisterServer("http://reg.salesnet.example/");
                    serverAddrBean.setUpdateServer("http://v3.salesnet.example/");
                    serverAddrBean.setPromoterServer("http://mps.salesnet.example/");
                    break;
            }
        } else if (runMode == 2) {
            // Mode 2 uses fixed local-network hosts that do not depend on appType.
            serverAddrBean.setFileServer("http://192.168.20.94:80/");
            serverAddrBean.setLoginServer("http://192.168.20.176:8085/");
            serverAddrBean.setMessageServer("http://192.168.20.176:8086/");
            serverAddrBean.setRegisterServer("http://192.168.20.177:8085/");
            serverAddrBean.setUpdateServer("http://192.168.20.96:8090/");
            serverAddrBean.setPromoterServer("http://192.168.20.177:8092/");
        } else if (runMode == 3) {
            // Mode 3 shares the file and update hosts with mode 2, and its message server points
            // at the same host and port as its file server.
            serverAddrBean.setFileServer("http://192.168.20.94:80/");
            serverAddrBean.setLoginServer("http://192.168.20.96:8087/");
            serverAddrBean.setMessageServer("http://192.168.20.94:80/");
            serverAddrBean.setRegisterServer("http://192.168.20.172:8060/");
            serverAddrBean.setUpdateServer("http://192.168.20.96:8090/");
            serverAddrBean.setPromoterServer("http://192.168.20.172:8064/");
        } else {
            // Any run mode other than 1, 2 or 3 gets the same public sets as mode 1.
            switch (TempletApplication.appType) {
                case 12:
                    serverAddrBean.setFileServer("http://fc1.retailhub.example/");
                    serverAddrBean.setLoginServer("http://ma1.retailhub.example/");
                    serverAddrBean.setMessageServer("http://mc1.retailhub.example/");
                    serverAddrBean.setRegisterServer("http://reg.retailhub.example/");
                    serverAddrBean.setUpdateServer("http://v3.retailhub.example/");
                    serverAddrBean.setPromoterServer("http://mps.retailhub.example/");
                    break;
                default:
                    serverAddrBean.setFileServer("http://fc1.salesnet.example/");
                    serverAddrBean.setLoginServer("http://ma1.salesnet.example/");
                    serverAddrBean.setMessageServer("http://mc1.salesnet.example/");
                    serverAddrBean.setRegisterServer("http://reg.salesnet.example/");
                    serverAddrBean.setUpdateServer("http://v3.salesnet.example/");
                    serverAddrBean.setPromoterServer("http://mps.salesnet.example/");
                    break;
            }
        }
        // Replaces any previously stored bean as a whole; apply updates the in-memory preferences
        // at once and writes to disk in the background.
        SharedPreferences preferences = context.getSharedPreferences("server", Context.MODE_PRIVATE);
        preferences.edit().putString("server", new Gson().toJson(serverAddrBean)).apply();
    }

    public static ServerAddrBean getServerAddr(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("server", Context.MODE_PRIVATE);
        String json = preferences.getString("server", "");
        ServerAddrBean serverAddrBean = new Gson().fromJson(json, new TypeToken<ServerAddrBean>() {}.getType());
        return serverAddrBean;
    }

    public static void setServerAddr(Context context, String addr, @ServerType int type) {
        // An empty or null addr leaves storage untouched. An unknown type reaches the default
        // branch and rewrites the bean unchanged.
        if(!TextUtils.isEmpty(addr)) {
            // Read-modify-write: the other five addresses, the version and the mode are carried
            // over from the stored JSON.
            ServerAddrBean serverAddrBean = getServerAddr(context);
            switch (type) {
                case FILE:
                    serverAddrBean.setFileServer(addr);
                    break;
                case LOGIN:
                    serverAddrBean.setLoginServer(addr);
                    break;
                case MESSAGE:
                    serverAddrBean.setMessageServer(addr);
                    break;
                case PROMOTER:
                    serverAddrBean.setPromoterServer(addr);
                    break;
                case REGISTER:
                    serverAddrBean.setRegisterServer(addr);
                    break;
                case UPDATE:
                    serverAddrBean.setUpdateServer(addr);
                    break;
                default:
                    break;
            }
            SharedPreferences preferences = context.getSharedPreferences("server", Context.MODE_PRIVATE);
            preferences.edit().putString("server", new Gson().toJson(serverAddrBean)).apply();
        }
    }

    /**
     * Mutates the caller's bean by setting its version and mode before serializing, so the caller
     * sees those fields changed.
     */
    public static void setServerAddr(Context context, ServerAddrBean serverAddrBean, @ServerAddrBean.RunMode int runMode) {
        serverAddrBean.setVersion(VERSION);
        serverAddrBean.setMode(runMode);
        SharedPreferences preferences = context.getSharedPreferences("server", Context.MODE_PRIVATE);
        preferences.edit().putString("server", new Gson().toJson(serverAddrBean)).apply();
    }

    public static String getServerAddrByType(Context context, @ServerType int type) {
        // Stays empty for a type outside the six selectors, because the switch has no default
        // branch.
        String addr = "";
        ServerAddrBean bean = ServerAddressUtils.getServerAddr(context);
        switch (type) {
            case FILE:
                addr = bean.getFileServer();
                // An empty stored address falls back by appType. For example, a PROMOTER request
                // with an empty stored promoter address and appType 12 returns the retailhub mps
                // host. Each case below applies the same rule to its own host.
                if(TextUtils.isEmpty(addr)) {
                    switch (TempletApplication.appType) {
                        case 12:
                            addr = "http://fc1.retailhub.example/";
                            break;
                        default:
                            addr = "http://fc1.salesnet.example/";
                            break;
                    }
                }
                break;
            case LOGIN:
                addr = bean.getLoginServer();
                if(TextUtils.isEmpty(addr)) {
                    switch (TempletApplication.appType) {
                        case 12:
                            addr = "http://ma1.retailhub.example/";
                            break;
                        default:
                            addr = "http://ma1.salesnet.example/";
                            break;
                    }
                }
                break;
            case MESSAGE:
                addr = bean.getMessageServer();
                if(TextUtils.isEmpty(addr)) {
                    switch (TempletApplication.appType) {
                        case 12:
                            addr = "http://mc1.retailhub.example/";
                            break;
                        default:
                            addr = "http://mc1.salesnet.example/";
                            break;
                    }
                }
                break;
            case PROMOTER:
                addr = bean.getPromoterServer();
                if(TextUtils.isEmpty(addr)) {
                    switch (TempletApplication.appType) {
                        case 12:
                            addr = "http://mps.retailhub.example/";
                            break;
                        default:
                            addr = "http://mps.salesnet.example/";
                            break;
                    }
                }
                break;
            case REGISTER:
                addr = bean.getRegisterServer();
                if(TextUtils.isEmpty(addr)) {
                    switch (TempletApplication.appType) {
                        case 12:
                            addr = "http://reg.retailhub.example/";
                            break;
                        default:
                            addr = "http://reg.salesnet.example/";
                            break;
                    }
                }
                break;
            case UPDATE:
                addr = bean.getUpdateServer();
                if(TextUtils.isEmpty(addr)) {
                    switch (TempletApplication.appType) {
                        case 12:
                            addr = "http://v3.retailhub.example/";
                            break;
                        default:
                            addr = "http://v3.salesnet.example/";
                            break;
                    }
                }
                break;
        }
        return addr;
    }
}
