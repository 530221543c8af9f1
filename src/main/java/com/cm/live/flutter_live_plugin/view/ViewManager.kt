/*
 * Holds the FrameLayout containers behind Flutter's platform views in two maps, one per view type,
 * keyed by the view id Flutter assigns. Each factory writes its own map when Flutter creates a
 * view and removes the entry on dispose, so getVideoView and getPPTView give null for an id that
 * was never created or has been disposed.
 */
package com.cm.live.flutter_live_plugin.view

import android.content.Context
import android.widget.FrameLayout
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Flutter 创建的视频、文档播放器容器, 按 view id 保存
 */
object ViewManager {

    private val videoViews = mutableMapOf<Int, FrameLayout>()
    private val pptViews = mutableMapOf<Int, FrameLayout>()

    val videoViewFactory = ContainerViewFactory(videoViews)
    val pptViewFactory = ContainerViewFactory(pptViews)

    fun getVideoView(id: Int): FrameLayout? = videoViews[id]

    fun getPPTView(id: Int): FrameLayout? = pptViews[id]

    class ContainerViewFactory(private val views: MutableMap<Int, FrameLayout>) : PlatformViewFactory() {
        override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
            val container = FrameLayout(context)
            // A second create with the same id replaces the earlier container.
            views[viewId] = container
            return object : PlatformView {
                override fun getView() = container

                override fun dispose() {
                    views.remove(viewId)
                }
            }
        }
    }
}
