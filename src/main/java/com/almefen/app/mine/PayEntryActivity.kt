/*
 * Receives the payment result callback from the WeChat SDK, hands the result code to PayHelper,
 * then closes itself.
 */
package com.almefen.app.mine

import android.content.Intent
import android.os.Bundle
import com.lorsalin.video.base.BaseActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.almefen.app.common.PayHelper

/**
 * 处理微信支付返回结果
 */
class PayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayHelper.wxApi.handleIntent(intent, this)
    }

    /**
     * Replaces the stored intent before handling, so later getIntent calls see the new one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        PayHelper.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * Only pay responses publish their errCode; every response closes the activity.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayHelper.resultLiveData?.value = resp.errCode
        }
        finish()
    }
}
