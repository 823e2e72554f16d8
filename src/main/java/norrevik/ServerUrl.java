package norrevik;

import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;

public class ServerUrl {
    /**
     * A non-empty serverUrl from the game's config replaces the base URL. Otherwise, outside debug
     * mode this is always the production host. In debug mode, indices 1, 2, 3 and Tmp pick a host,
     * and any other index keeps production. The path is appended unchanged, so it must start with
     * '/'.
     */
    public static String buildUrl(String path){
        if(!KPStrUtil.isEmpty(KPAppData.getInstance().serverUrl)){
            return KPAppData.getInstance().serverUrl + path;
        }
        String url = "https://ppf.gamesdk.example/api/v1";
        if(KPAppData.getInstance().isDebug){
            if(KPAppData.getInstance().netType.getIndex()>0){
                if(KPAppData.getInstance().netType.getIndex() == KPENetType.Online.getIndex()){
                    url = "https://ppf.gamesdk.example/api/v1";
                }else if(KPAppData.getInstance().netType.getIndex() == KPENetType.Test.getIndex()){
                    url = "https://ppf-test.gamesdk.example/api/v1";
                }else if(KPAppData.getInstance().netType.getIndex() == KPENetType.Sta.getIndex()){
                    url = "https://ppf-sta.gamesdk.example/api/v1";
                }else if(KPAppData.getInstance().netType.getIndex() == KPENetType.Tmp.getIndex()){
                    url = "https://ppf-tmp.gamesdk.example/api/v1";
                }
            }
        }
        return url + path;
    }
}
