package com.example.hammerhead.util

/**
 *
 *     desc   : 隐私协议相关
 * </pre>
 */
object PrivacyAgreement {

    /** 用户服务协议  */
    const val USER_SERVICE_AGREEMENT: String =
        "http://docs.example/legal/user_service_agreement.html"

    /** 用户隐私协议  */
    const val USER_PRIVACY_AGREEMENT: String =
        "http://docs.example/legal/user_privacy_policy.html"

    /**
     * 未成年人隐私政策
     */
    const val CHILDREN_PRIVACY_AGREEMENT: String =
        "http://docs.example/legal/children_privacy_policy.html"
}
