/*
 * Sends one JSON POST request per execute call through a loopj AsyncHttpClient, set up by a fluent
 * builder, and routes the outcome to optional callbacks. execute first checks the URL and the
 * network. If either check fails, it reports a local error to the DataCallBack and returns null
 * without making a request. Otherwise it attaches the token and uid headers, serialises the JSON
 * parameters as a UTF-8 body, and posts. The anonymous handler passes a parsed JSON object to the
 * DataCallBack and reports success, progress or failure to the ProgressCallBack. A failure whose
 * message contains "cert" also triggers the HttpsClientCallback.
 */
package com.calnovan.api.https;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.calnovan.api.DataCallBack;
import com.calnovan.utils.NetworkUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public final class MyJsonHttpResponseHandler {

    public static final String TAG = "MyJsonHttpResponseHandler";

    /**
     * Setters only store values and return this so calls can chain; nothing is checked until
     * execute.
     */
    public static class Builder{

        private Context mContext;
        private AsyncHttpClient mAsyncHttpClient;
        private String mURL;
        private JSONObject mParamJson = null;
        private String mAccessToken;
        private String mMyUid;
        private ProgressCallBack mProgressCallBack;
        private DataCallBack mDataCallBack;
        private HttpsClientCallback mHttpsClientCallback;

        /**
         * URL, token and uid start as empty strings rather than null, so an unset URL is caught by
         * the isEmpty check and unset headers are still sent, with empty values.
         */
        public Builder(Context context){
            mURL = "";
            mAccessToken = "";
            mMyUid = "";
            mContext = context;
        }

        /**
         * The client must be set before execute gets past its URL and network checks, because the
         * timeout change and the post use it without a null check.
         */
        public Builder setAsyncHttpClient(AsyncHttpClient asyncHttpClient) {
            mAsyncHttpClient = asyncHttpClient;
            return this;
        }

        public Builder setUrl(String mURL) {
            this.mURL = mURL;
            return this;
        }

        public Builder setParamJson(JSONObject paramJson){
            mParamJson = paramJson;
            return this;
        }

        public Builder setAccessToken(String accessToken){
            mAccessToken = accessToken;
            return this;
        }

        public Builder setUid(String myUid){
            mMyUid = myUid;
            return this;
        }

        public Builder setProgressCallBack(ProgressCallBack progressCallBack){
            mProgressCallBack = progressCallBack;
            return this;
        }

        public Builder setDataCallBack(DataCallBack dataCallBack) {
            mDataCallBack = dataCallBack;
            return this;
        }

        public Builder setHttpsClientCallback(HttpsClientCallback httpsClientCallback){
            mHttpsClientCallback = httpsClientCallback;
            return this;
        }

        public RequestHandle execute(){

            // In both early returns the ProgressCallBack gets no call and the caller receives
            // null, so callers must accept a null RequestHandle.
            if(TextUtils.isEmpty(mURL)){
                CommonResponse.postLocalErrorResponse(mDataCallBack);
                Timber.d("execute >>> the params has null value, return.");
                return null;
            }

            if(!NetworkUtil.isNetworkAvailable(mContext)){
                CommonResponse.postLocalErrorResponse(mDataCallBack);
                Timber.i("execute >>> no Network, return");
                return null;
            }

            Timber.i(String.format("execute >>> url = %s, params = %s",mURL,mParamJson));
            List<Header> headerList = new ArrayList<>();
            headerList.add(new BasicHeader("rts-token", mAccessToken));
            headerList.add(new BasicHeader("rts-uid", mMyUid));
            // With no JSON parameters the entity stays null, so the POST carries the headers and
            // content type but no body, and the timeout change below is skipped.
            StringEntity entity = null;
            if(mParamJson!=null){
                String par = mParamJson.toString();
                entity = new StringEntity(par, "UTF-8");

                //特殊需要设置超时时间的url——导出excel与import excel
                if(mURL.contains("export") || mURL.contains("to_excel")){
                    // A URL containing export or to_excel gets a 30000 ms timeout, set on the
                    // client object itself and only when a body is present.
                    mAsyncHttpClient.setTimeout(30000);
                }
            }
            Header[] headers = headerList.toArray(new Header[headerList.size()]);
            // The call returns at once with a handle the caller can use to cancel; results arrive
            // later through the overridden methods below.
            return mAsyncHttpClient.post(mContext, mURL, headers, entity, "application/json", new JsonHttpResponseHandler() {
                // Data is delivered before the progress signal, so the ProgressCallBack sees
                // onSuccess only after responseData has run.
                @Override
                public void onSuccess(int statusCode, final Header[] headers, JSONObject response) {
                    Timber.i("onSuccess >>> statusCode = " + statusCode);
                    if(mDataCallBack!=null){
                        mDataCallBack.responseData(response);
                    }

                    if(mProgressCallBack!=null){
                        mProgressCallBack.onSuccess();
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    if(mProgressCallBack!=null){
                        mProgressCallBack.onProgress(bytesWritten, totalSize);
                    }
                }

                // Called when the failure body was not parsed as JSON. The order is always the
                // local error to the DataCallBack, then ProgressCallBack.onFailure, and only then
                // the certificate check.
                @Override
                public void onFailure(
                        int statusCode, final Header[] headers,
                        String responseString, final Throwable throwable) {
                    Timber.i("onFailure >>> statusCode = " + statusCode + ", responseString = " + responseString );
                    CommonResponse.postLocalErrorResponse(mDataCallBack);
                    if(mProgressCallBack!=null){
                        mProgressCallBack.onFailure();
                    }
                    if(throwable!=null && throwable.getMessage()!=null){
                        Timber.i(String.format("onFailure >>>  throwable = %s", throwable.getMessage()));

                        // A message containing the substring cert anywhere counts as a certificate
                        // problem; a null throwable or message skips the check.
                        if(throwable.getMessage().contains("cert")){
                            if(mHttpsClientCallback!=null){
                                mHttpsClientCallback.onCertException();
                            }
                        }

                    }
                }

                // Same outcome as the string overload, for failures whose body parsed as a JSON
                // object; errorResponse is only logged and is not passed to the DataCallBack.
                @Override
                public void onFailure(
                        int statusCode, final Header[] headers,
                        final Throwable throwable, JSONObject errorResponse) {
                    CommonResponse.postLocalErrorResponse(mDataCallBack);
                    if(mProgressCallBack!=null){
                        mProgressCallBack.onFailure();
                    }
                    Timber.i("onFailure >>> statusCode = %s, errorResponse = %s", statusCode, errorResponse);
                    if(throwable!=null && throwable.getMessage()!=null){
                        Timber.i(String.format("onFailure >>>  throwable = %s", throwable.getMessage()));
                        if(throwable.getMessage().contains("cert")){
                            if(mHttpsClientCallback!=null){
                                mHttpsClientCallback.onCertException();
                            }
                        }
                    }
                }
            });
        }

    }


}
