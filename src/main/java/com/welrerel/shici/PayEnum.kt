package com.welrerel.shici

/**
 * Pay channels; type is the payType value that the order request sends (1 = WeChat pay).
 */
enum class PayEnum(val type: Int) {
    WECHAT_PAY(1)
}
