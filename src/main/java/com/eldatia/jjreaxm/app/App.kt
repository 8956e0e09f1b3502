/*
 * Prepares process-wide services when the application starts: it keeps the application instance in
 * a companion field, initializes the auth SDK, sets a WebView data directory suffix on Android 9
 * and later, and registers logger and pull-to-refresh defaults. onCreate runs these steps in a
 * fixed order. initWebProcess reads appContext, so the context has to be stored before it runs.
 * The refresh defaults are static registrations, so they apply to every SmartRefreshLayout created
 * later in the process.
 */
package com.eldatia.jjreaxm.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.rich.oauth.core.RichAuth
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatia.jjreaxm.app.widget.CustomeRefreshHeader
import com.eldatia.jjreaxm.app.widget.RefreshFooter

class App : MultiDexApplication() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var appContext: Context

        fun getContext(): Context? {
            return appContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before initWebProcess, which calls getSystemService on appContext.
        appContext = this
        RichAuth.getInstance().init(applicationContext, "YOUR_RICHAUTH_APP_ID")
        initWebProcess()
        initLogger()
        initSmartRefresh()
    }

    /**
     * 初始化日志
     */
    private fun initLogger() {
        Logger.addLogAdapter(
            AndroidLogAdapter(
                PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(false)
                    .tag("ykt")
                    .build()
            )
        )
    }

    /**
     * 初始化刷新框架
     */
    private fun initSmartRefresh() {
        //设置默认配置
        SmartRefreshLayout.setDefaultRefreshInitializer(object : DefaultRefreshInitializer {
            override fun initialize(context: Context, layout: RefreshLayout) {
                layout.setReboundDuration(300)
                layout.setHeaderHeight(80f)
                layout.setFooterHeight(50f)
                // A drag rate of 0.4 moves the content 0.4 px per pixel of finger drag, so a 200
                // px pull shows 80 px.
                layout.setDragRate(0.4f)
                layout.setFooterHeight(100f)
            }

        })
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): CustomeRefreshHeader {
                // The content slides down together with the header while the header is pulled.
                layout.setEnableHeaderTranslationContent(true)
                return CustomeRefreshHeader(context)
            }

        })
        //设置默认底部加载
        SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
            override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
                return RefreshFooter(context)
            }
        })
    }

    /**
     * 避免WebView数据目录多进程冲突
     */
    private fun initWebProcess() {
        // WebView.setDataDirectorySuffix exists only from API 28, so older devices skip this
        // block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val activityManager: ActivityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var processName = ""
            // Looks up this process's name by matching its pid; if nothing matches, processName
            // stays empty and the check below fails.
            for (info in activityManager.runningAppProcesses) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName
                }
            }
            val packageName = "com.eldatia.jjreaxm.app"
            if (packageName == processName) {
                try {
                    // The suffix has to be set before any WebView is used in the process, and this
                    // runs in Application.onCreate, before activities exist.
                    WebView.setDataDirectorySuffix(processName)
                } catch (ex: Exception) {
                }
            }
        }
    }


}
