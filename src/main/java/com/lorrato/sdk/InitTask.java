/*
 * Runs the SDK's init request off the main thread and hands the server reply to SLSDK.postInit on
 * the main thread. The worker builds a POST to the main URL plus /v2/init. Its only body field is
 * the current channel id, and it sends a header map of device and app data. SLHttpUtils.Sign makes
 * a signature from the body, the headers and the app key, and that signature goes out as one more
 * header. On any failure the reply stays null, and postInit still receives it.
 */
package com.lorrato.sdk;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.lorrato.sdk.utils.SLHttpUtils;

import java.util.HashMap;
import java.util.Map;

final class InitTask extends AsyncTask {
   final SLSDK outerSdk;

   InitTask(SLSDK sdk) {
      super();
      this.outerSdk = sdk;
   }

   private String requestInit() {
      String response = null;

      try {
         Log.d("Init url", "doInBackground");
         String message = "";
         String url = SLSDK.getInstance().getMainURL();
         message = url + "/v2/init";
         if(url.equals("")) {
            Log.e("SDK : ", "url is null");
         }

         Map signPara = new HashMap();
         String channelId = Integer.toString(SLSDK.getInstance().getCurrChannel());
         // the last two digits of the channel id select the channel type; a one-digit id is taken whole
         String referInt = channelId.substring(Math.max(0, channelId.length() - 2), channelId.length());
         signPara.put("channelId", Integer.toString(SLSDK.getInstance().getCurrChannel()));
         Map headerMap = new HashMap();
         headerMap.put("X-App-IMEI", this.outerSdk.getImei(this.outerSdk.activity));
         headerMap.put("X-App-AndroidId", SLSDKTools.getAndroidID(this.outerSdk.activity));
         headerMap.put("X-App-MAC", SLSDKTools.getMac());
         headerMap.put("X-App-DeviceId", this.outerSdk.getImei(this.outerSdk.activity));
         headerMap.put("X-App-DeviceModel", Build.MODEL);
         headerMap.put("X-App-PackId", SLSDK.getInstance().getCurrChannelBid());
         headerMap.put("X-App-OS", "Android");
         headerMap.put("X-App-Vists", this.outerSdk.visits + "");
         headerMap.put("X-App-OSVersion", Build.VERSION.RELEASE);
         headerMap.put("X-App-NetType", SLSDKTools.GetNetworkType(this.outerSdk.activity));
         // Example: channel 4533 gives referInt "33", so the advertising-ID header is added;
         // channel 120 gives "20" and channel 7 gives "7", so it is not.
         if(Integer.parseInt(referInt) == 33) {
            headerMap.put("X-App-AdvId", this.outerSdk.getAdVertisingID(this.outerSdk.activity));
         }

         Log.d("Init bid", SLSDK.getInstance().getCurrChannelBid());
         // initTime comes from a separate clock read just before the X-App-Time value, so the two
         // can differ by a few milliseconds.
         this.outerSdk.initTime = System.currentTimeMillis();
         headerMap.put("X-App-Time", Long.toString(System.currentTimeMillis()));
         // X-App-Time is put into the map before Sign is called and X-App-Sign after, so the map
         // passed to Sign holds the time but not the signature.
         String sign = SLHttpUtils.Sign(signPara, headerMap, SLSDK.getInstance().getAppKey());
         headerMap.put("X-App-Sign", sign);
         Log.d("Init sign", sign);
         // If any step above throws, the catch only logs, so response is still null when it is
         // returned.
         response = SLHttpUtils.sendPost(message, signPara, headerMap);
         Log.d("Init", response);
      } catch (Exception e) {
         Log.e(SLSDK.logTag, e.getMessage());
         e.printStackTrace();
      }

      return response;
   }

   @Override
   protected final Object doInBackground(Object... args) {
      // The args are ignored; every input is read from the SDK instance and the host activity.
      return this.requestInit();
   }

   @Override
   protected final void onPostExecute(Object result) {
      // Runs on the main thread after the request; result is the raw reply string or null.
      outerSdk.postInit((String)result);
   }
}
