/*
 * Implements the native half of a JSON message bridge. Outgoing callHandler messages are built by
 * sendData and held until onPageFinished injects BRIDGE_JS, then evaluated through
 * _handleMessageFromObjC. Incoming traffic arrives as a custom-scheme navigation that triggers a
 * _fetchQueue call. Its JSON array is split into replies, matched by responseId to stored
 * callbacks, and requests, routed by handlerName. Callback ids link both directions: "java_cb_"
 * for waits on the Java side and "cb_" for waits on the page.
 */
package com.youth.weibang.webjs;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 网页与原生之间的 JS 桥 (WebViewJavascriptBridge 协议)。
 * <p>
 * 页面通过 window.WebViewJavascriptBridge 的 callHandler/send 把消息放进队列, 再让隐藏的 iframe 打开
 * wvjbscheme://__WVJB_QUEUE_MESSAGE__; 这里在 shouldOverrideUrlLoading 截获后取出队列 (_fetchQueue),
 * 交给 registerHandler 注册的处理者。原生调用 callHandler 时把消息交给页面的 _handleMessageFromObjC;
 * 页面加载完成之前的消息先排队, onPageFinished 注入桥脚本后再发出。
 */
public class WebViewJSClient extends WebViewClient {

    /**
     * Matched with startsWith, so wvjbscheme URLs with any path are swallowed, though only the
     * marker path triggers a fetch.
     */
    private static final String CUSTOM_PROTOCOL_SCHEME = "wvjbscheme";
    private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";

    /** 页面侧的桥: 已有 window.WebViewJavascriptBridge 的页面 (自带桥脚本) 不再重复建立 */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var messagingIframe;var sendMessageQueue=[];var messageHandlers={};var responseCallbacks={};var uniqueId=1;"
            + "function init(messageHandler){WebViewJavascriptBridge._messageHandler=messageHandler;}"
            + "function send(data,responseCallback){_doSend({data:data},responseCallback);}"
            + "function registerHandler(handlerName,handler){messageHandlers[handlerName]=handler;}"
            + "function callHandler(handlerName,data,responseCallback){_doSend({handlerName:handlerName,data:data},responseCallback);}"
            + "function _doSend(message,responseCallback){"
            + "if(responseCallback){var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[callbackId]=responseCallback;message.callbackId=callbackId;}"
            + "sendMessageQueue.push(message);"
            + "messagingIframe.src='" + CUSTOM_PROTOCOL_SCHEME + "://" + QUEUE_HAS_MESSAGE + "';}"
            + "function _fetchQueue(){var s=JSON.stringify(sendMessageQueue);sendMessageQueue=[];return s;}"
            + "function _handleMessageFromObjC(messageJSON){setTimeout(function(){"
            + "var message=JSON.parse(messageJSON);var responseCallback;"
            + "if(message.responseId){responseCallback=responseCallbacks[message.responseId];"
            + "if(!responseCallback){return;}responseCallback(message.responseData);"
            + "delete responseCallbacks[message.responseId];return;}"
            + "if(message.callbackId){var callbackResponseId=message.callbackId;"
            + "responseCallback=function(responseData){_doSend({responseId:callbackResponseId,responseData:responseData});};}"
            + "var handler=WebViewJavascriptBridge._messageHandler;"
            + "if(message.handlerName){handler=messageHandlers[message.handlerName];}"
            + "if(!handler){return;}"
            + "try{handler(message.data,responseCallback);}catch(e){"
            + "if(typeof console!='undefined'){console.log('WebViewJavascriptBridge: handler threw',message,e);}}"
            + "});}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_fetchQueue:_fetchQueue,_handleMessageFromObjC:_handleMessageFromObjC};"
            + "messagingIframe=document.createElement('iframe');messagingIframe.style.display='none';"
            + "document.documentElement.appendChild(messagingIframe);"
            + "var callbacks=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(callbacks){for(var i=0;i<callbacks.length;i++){callbacks[i](WebViewJavascriptBridge);}}"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge=WebViewJavascriptBridge;document.dispatchEvent(readyEvent);"
            + "})();";

    /** 页面调用原生 handler 后的回调 / 原生调用页面 handler 后页面的应答 */
    public interface WVJBResponseCallback {
        /**
         * For a page request, calling this queues a reply carrying data; for a Java call, it
         * receives the page's responseData.
         */
        void callback(Object data);
    }

    /** 原生侧的 handler: 页面 callHandler(name, data, cb) 时被调用 */
    public interface WVJBHandler {
        /**
         * data comes from the page's JSON, so it is a JSONObject, JSONArray, String, Number or
         * Boolean, or null for a missing or JSON null value. callback is null when the page passed
         * no response function.
         */
        void request(Object data, WVJBResponseCallback callback);
    }

    /** executeJavascript 的结果 (字符串结果已去掉 JSON 引号) */
    public interface JavascriptCallback {
        void onReceiveValue(String value);
    }

    protected WebView webView;

    private boolean logging = false;
    /**
     * Non-null until the first onPageFinished; while non-null, outgoing messages wait here instead
     * of being evaluated.
     */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Waits on the Java side, keyed by "java_cb_" ids. Each entry is removed when its reply
     * arrives and stays if none ever comes.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Receives page messages without a handlerName. When it is null, such messages are logged as
     * having no handler and skipped.
     */
    private final WVJBHandler messageHandler;
    /**
     * Incremented before use, so the first id is java_cb_1; it never resets across pages.
     */
    private long uniqueId = 0;

    public WebViewJSClient(WebView webView) {
        this(webView, null);
    }

    /**
     * @param messageHandler 页面 send(data) (没有 handlerName) 的消息交给它; 可为 null
     */
    public WebViewJSClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.messageHandler = messageHandler;
    }

    public void enableLogging() {
        logging = true;
    }

    public Map<String, WVJBHandler> getMessageHandlers() {
        return messageHandlers;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // Empty names and null handlers are ignored silently, and a second registration under the
        // same name replaces the first.
        if (handlerName == null || handlerName.length() == 0 || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        // A message with neither data nor a handler name is dropped, and its callback is never
        // stored.
        if (data == null && (handlerName == null || handlerName.length() == 0)) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                // The prefix keeps Java ids apart from the page's own cb_ ids, since replies from
                // both sides travel in the same message shape.
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            // An empty name is still put when data is present; the page then sees a falsy
            // handlerName and uses its default handler.
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            Timber.e(e, "sendData >>> handlerName = %s", handlerName);
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        // Before the first page load finishes, messages, including replies to page requests, wait
        // here; afterwards they go out at once.
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        log("SEND", message);
        // JSONObject.quote turns the message text into a JS string literal, so the page receives a
        // string that _handleMessageFromObjC parses.
        executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(message.toString()) + ");");
    }

    /** 取出页面队列里的消息并逐条处理 */
    private void flushMessageQueue() {
        // _fetchQueue returns JSON.stringify output, a JS string, so evaluateJavascript hands back
        // a quoted value that executeJavascript unquotes into the array text used below.
        executeJavascript("WebViewJavascriptBridge._fetchQueue()", new JavascriptCallback() {
            @Override
            public void onReceiveValue(String messageQueueString) {
                // An empty page queue arrives as "[]" and loops zero times; null, empty or "null"
                // results are skipped.
                if (messageQueueString == null || messageQueueString.length() == 0
                        || "null".equals(messageQueueString)) {
                    return;
                }
                processQueueMessage(messageQueueString);
            }
        });
    }

    private void processQueueMessage(String messageQueueString) {
        JSONArray messages;
        try {
            messages = new JSONArray(messageQueueString);
        } catch (JSONException e) {
            Timber.e(e, "processQueueMessage >>> bad queue: %s", messageQueueString);
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            log("RCVD", message);
            // A message carrying responseId is a reply to an earlier Java callHandler and never
            // reaches a handler.
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                // Removed as it is used, so a duplicate reply with the same id finds nothing and
                // is ignored.
                WVJBResponseCallback responseCallback = responseCallbacks.remove(responseId);
                if (responseCallback != null) {
                    responseCallback.callback(valueOf(message, "responseData"));
                }
                continue;
            }
            WVJBResponseCallback responseCallback = null;
            // When the page asked for an answer, the callback built here wraps it as a reply keyed
            // by the page's id and sends it through queueMessage.
            final String callbackId = message.optString("callbackId", null);
            if (callbackId != null) {
                responseCallback = new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            // A null data removes the key in org.json, so the page reads
                            // responseData as undefined.
                            response.put("responseData", data);
                        } catch (JSONException e) {
                            Timber.e(e, "response >>> callbackId = %s", callbackId);
                            return;
                        }
                        queueMessage(response);
                    }
                };
            }
            String handlerName = message.optString("handlerName", null);
            // With a handlerName the registered table decides; without one, as for a page
            // send(data) call, the constructor's default handler is used.
            WVJBHandler handler = handlerName != null ? messageHandlers.get(handlerName) : messageHandler;
            if (handler == null) {
                Timber.w("processQueueMessage >>> no handler for %s", handlerName);
                // The request is dropped with a warning, and a page callback waiting for it is
                // never answered.
                continue;
            }
            handler.request(valueOf(message, "data"), responseCallback);
        }
    }

    private static Object valueOf(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    public void executeJavascript(String script) {
        executeJavascript(script, null);
    }

    public void executeJavascript(final String script, final JavascriptCallback callback) {
        // Calls from other threads are re-posted through the view and retried on the UI thread,
        // where WebView must be used.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    executeJavascript(script, callback);
                }
            });
            return;
        }
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback == null) {
                    return;
                }
                // 字符串结果以 JSON 字符串的形式返回, 去掉引号和转义
                if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    try {
                        value = new JSONArray("[" + value + "]").getString(0);
                    } catch (JSONException e) {
                        Timber.e(e, "executeJavascript >>> bad result");
                    }
                }
                callback.onReceiveValue(value);
            }
        });
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Injected on every finished load, including later navigations, so each new document gets
        // the bridge.
        executeJavascript(BRIDGE_JS);
        if (startupMessageQueue != null) {
            List<JSONObject> queue = startupMessageQueue;
            // Set to null before dispatching, so any message queued from here on goes out at once,
            // and the startup queue is never used again, even on later loads.
            startupMessageQueue = null;
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(CUSTOM_PROTOCOL_SCHEME)) {
            if (url.contains(QUEUE_HAS_MESSAGE)) {
                flushMessageQueue();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void log(String action, JSONObject message) {
        if (logging) {
            Timber.i("WVJB %s: %s", action, message);
        }
    }
}
