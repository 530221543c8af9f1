/*
 * Connects the Flutter engine to the LiveHelp object. On attach it keeps the application context
 * and registers this class on the flutter_live_plugin method channel. It then opens one event
 * channel for each LiveHelp getter that returns a BaseEventStreamHandler, and registers
 * ViewManager's two container factories. onMethodCall routes each Dart call by name to a LiveHelp
 * method and passes the MethodChannel.Result along, so LiveHelp sends the reply; the one exception
 * is init, which gets null here once LiveHelp.init returns.
 */
package com.cm.live.flutter_live_plugin

import android.content.Context
import com.cm.live.flutter_live_plugin.listener.BaseEventStreamHandler
import com.cm.live.flutter_live_plugin.view.ViewManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 插件入口: 方法调用交给 LiveHelp, 事件通道接到 LiveHelp 的回调, 注册视频与文档容器
 */
class FlutterLivePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private lateinit var context: Context
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "flutter_live_plugin")
        channel.setMethodCallHandler(this)
        // 每个事件回调一个通道: flutter_live_plugin/ + LiveHelp 的属性名
        LiveHelp::class.java.methods
            .filter { it.name.startsWith("get") && BaseEventStreamHandler::class.java.isAssignableFrom(it.returnType) }
            .forEach {
                // For a getter such as getChatMessageEventHandler the channel becomes
                // flutter_live_plugin/chatMessageEventHandler: the get prefix is cut and the first
                // letter lowered, so renaming a LiveHelp property renames the Dart channel.
                val name = it.name.substring(3).replaceFirstChar(Char::lowercase)
                // The getter runs once, at attach, so the channel keeps serving the handler
                // instance it returned then.
                EventChannel(binding.binaryMessenger, "flutter_live_plugin/$name")
                    .setStreamHandler(it.invoke(LiveHelp) as BaseEventStreamHandler)
            }
        // These view type names are the strings Flutter uses to create the views; each factory
        // files its containers in ViewManager by view id.
        binding.platformViewRegistry.registerViewFactory("flutter_live_plugin/videoView", ViewManager.videoViewFactory)
        binding.platformViewRegistry.registerViewFactory("flutter_live_plugin/pptView", ViewManager.pptViewFactory)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the method call handler is cleared here.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Methods other than init hand result to LiveHelp, which sends the reply; an unknown name
        // gets notImplemented.
        when (call.method) {
            "init" -> {
                // Each !! throws when Dart left that argument out, before LiveHelp is reached; the
                // outcome of entering the room comes later through the event channels.
                LiveHelp.init(
                    context, call.argument("videoViewId")!!, call.argument("pptViewId")!!,
                    call.argument("token")!!, call.argument("model")!!
                )
                result.success(null)
            }
            "getInitLiveStatus" -> LiveHelp.getInitLiveStatus(result)
            "getRoomInfo" -> LiveHelp.getRoomInfo(result)
            "sendChatMessage" -> LiveHelp.sendChatMessage(call.argument("msg")!!, result)
            "questionAsk" -> LiveHelp.questionAsk(call.argument("questionAsk")!!, result)
            "sendChatPrivate" -> LiveHelp.sendChatPrivate(call.argument("toXid")!!, call.argument("msg")!!, result)
            "signIn" -> LiveHelp.signIn(call.argument("id")!!, result)
            "getNetworkList" -> LiveHelp.getNetworkList(result)
            "setNetwork" -> LiveHelp.setNetwork(
                call.argument("linePosition")!!, call.argument("name")!!, call.argument("key")!!, result
            )
            "sendVote" -> LiveHelp.sendVote(call.argument("vid")!!, call.argument("opts")!!, result)
            else -> result.notImplemented()
        }
    }
}
