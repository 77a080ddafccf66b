/*
 * Names the hit-test codes returned for WM_NCHITTEST and read back in WM_NCLBUTTONDOWN, so each
 * code must equal the Windows value.
 */
package com.fenteno.rda.utils.platform.windows.customdecoration

// region hipTest : 碰撞测试，用来确定 `客户端` 中的实际区域
enum class HitTest(val code:Int) {
    HTTOPLEFT(13),
    HTTOP(12),
    HTCAPTION(2),
    HTTOPRIGHT(14),
    HTLEFT(10),
    HTNOWHERE(0),
    HTRIGHT(11),
    HTBOTTOMLEFT(16),
    HTBOTTOM(15),
    HTBOTTOMRIGHT(17),
    HTSYSMENU(3),
    HTCLOSE(20),
    HTMAXBUTTON(9),
    HTMINBUTTON(8);

    companion object{
        fun getInstanceByValue(code:Int):HitTest?{
            // Returns null for a code that is not listed.
            return HitTest.entries.firstOrNull { it.code == code }
        }
    }
}
//endregion
