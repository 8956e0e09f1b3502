/*
 * Holds app start-up until the user gives one-time privacy consent and grants four runtime
 * permissions, then hands control to the Pdu unit framework. onCreate reads a stored flag and
 * calls startUp directly once consent exists; otherwise the user must first answer a consent popup
 * that cannot be dismissed. startUp requests any missing permissions and returns. The
 * EasyPermissions callbacks, fed from onRequestPermissionsResult, then either call startUp again
 * or show a settings dialog and mark the activity for restart. Once every permission is held,
 * startUp initializes Pdu, opens the startup unit and finishes this activity.
 */
package com.eldatia.jjreaxm.app

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.net.liantigou.pdu.Pdu
import com.lxj.xpopup.XPopup
import com.eldatia.jjreaxm.app.pdu.utils.AtyManager
import com.eldatia.jjreaxm.app.units.startup.dialog.PrivacyPolicyDialog
import com.eldatia.jjreaxm.app.utils.PackageUtils
import com.eldatia.jjreaxm.app.utils.SharedPreferencesHelper
import com.eldatia.jjreaxm.app.utils.permission.PermissionUtils
import pub.devrel.easypermissions.EasyPermissions

class LaunchActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * These are requested together, and startUp continues only when every one of them is granted.
     */
    var perms = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * This request code is passed to EasyPermissions; the callbacks here ignore it.
     */
    var READ_PHONE_STATE_CODE = 0

    var appName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_up)
        appName = resources.getString(R.string.app_name)

        // The "hasHint" flag in the "jjr3" preferences records consent, so the popup shows only
        // until the user agrees once.
        val sp = SharedPreferencesHelper(this, "jjr3")
        if (sp.getSharedPreference("hasHint", false) as Boolean) {
            startUp()
        } else {
            // Back presses and outside taps are disabled, so the popup closes only through agree,
            // which starts up, or cancel, which finishes the activity.
            XPopup.Builder(this)
                .dismissOnTouchOutside(false) //点击外部是否关闭
                .dismissOnBackPressed(false)
                .asCustom(
                    PrivacyPolicyDialog(this)
                        .setOnButtonClickListener(object : PrivacyPolicyDialog.OnButtonClickListener {
                            override fun onClickAgree() {
                                sp.put("hasHint", true)
                                startUp()
                            }

                            override fun onClickPrivacy(str: String) {
                                var mUri: Uri? = null
                                // Maps the tapped document title, the user agreement or the
                                // privacy policy, to its web page, which an ACTION_VIEW intent
                                // opens in another app.
                                when (str) {
                                    "《用户协议》" -> {
                                        mUri = Uri.parse("http://app2.vendor.example/v3/wv/staticpage/init?web_no=w126")
                                    }
                                    "《隐私政策》" -> {
                                        mUri = Uri.parse("http://app2.vendor.example/v3/wv/staticpage/init?web_no=w127")

                                    }
                                }
                                val mIntent = Intent(Intent.ACTION_VIEW, mUri);
                                startActivity(mIntent);
                            }

                            override fun onClickCancel() {
                                finish()
                            }
                        })
                )
                .show()
        }

    }

    /**
     * This is set when permissions are denied; on the next return to this activity, for example
     * after the user comes back from system settings, the app is restarted through AtyManager.
     */
    var reStart = false
    override fun onRestart() {
        super.onRestart()
        if (reStart) {
            AtyManager.getInstance().restartApp(this)
        }
    }

    /**
     * 初始化Pdu并打开启动页
     */
    private fun startUp() {
        // Without all four permissions, ask first; onPermissionsGranted comes back here.
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, "使用" + appName + "需要获取唯一设备号", READ_PHONE_STATE_CODE, *perms)
            return
        }
        // Derives the unit package from the app package, so "a.b" becomes "a.b.units", and passes
        // it to Pdu.init with a version string.
        val unitPackage = PackageUtils.getPackageName(this) + ".units"
        Pdu.init(applicationContext, "a_1.0.0.2", unitPackage)
        //打开启动页
        Pdu.cmd.run(this, "openUnit://startup")
        // Finishing removes the launch screen, so pressing back in the opened unit does not return
        // here.
        finish()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showPermissionDialog(this)
        reStart = true
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Calls startUp only when the granted list covers all four requested permissions. Granting
        // three of four gives 3 < 4, so nothing starts and onPermissionsDenied handles the rest.
        if (perms.size >= this.perms.size) {
            startUp()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result so that EasyPermissions can split it into the granted and
        // denied callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 显示提示弹框
     */
    private fun showPermissionDialog(mContext: Context) {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("温馨提示")
        builder.setMessage("使用" + appName + "需要获取唯一设备号,为了确保您的正常使用，请前往开启")
        // Opens the permission settings through PermissionUtils, and the two reflection exceptions
        // it can throw are only printed.
        builder.setPositiveButton("确认打开") { dialog, which ->
            dialog.dismiss()
            try {
                PermissionUtils.toPermissionSetting(mContext)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        // Closes every activity tracked by AtyManager and then this one, so the app exits without
        // starting up.
        builder.setNegativeButton("退出APP") { dialog, which ->
            dialog.dismiss()
            AtyManager.getInstance().finishAllActivity()
            finish()
        }

        val dialog = builder.create()
        // Neither outside taps nor the back key close the dialog, so the user must pick one of the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false) //点击外部是否关闭
        dialog.setCancelable(false) //返回键是否关闭
        dialog.show()

    }
}
