package com.brivadex.fire.theme

class MyColor {
    companion object {
        val Purple200 = androidx.compose.ui.graphics.Color(0xFFBB86FC)
        val Purple500 = androidx.compose.ui.graphics.Color(0xFF6200EE)
        val Purple700 = androidx.compose.ui.graphics.Color(0xFF3700B3)
        val Teal200 = androidx.compose.ui.graphics.Color(0xFF03DAC5)

        val Purple80 = androidx.compose.ui.graphics.Color(0xFFD0BCFF)
        val PurpleGrey80 = androidx.compose.ui.graphics.Color(0xFFCCC2DC)
        val Pink80 = androidx.compose.ui.graphics.Color(0xFFEFB8C8)

        val Purple40 = androidx.compose.ui.graphics.Color(0xFF6650a4)
        val PurpleGrey40 = androidx.compose.ui.graphics.Color(0xFF625b71)
        val Pink40 = androidx.compose.ui.graphics.Color(0xFF7D5260)


        val Gray6D = androidx.compose.ui.graphics.Color(0xFF6D6D6D)
        /**
         * Colors are ARGB, with the alpha in the first byte. For example, 0x0D is 13/255, about 5%
         * opaque white.
         */
        val White0D = androidx.compose.ui.graphics.Color(0x0DFFFFFF)
        /**
         * 0x1A is 26/255, about 10%. Likewise 0x33 is 20%, 0x4C about 30%, 0x66 40% and 0x80 about
         * 50%.
         */
        val White10 = androidx.compose.ui.graphics.Color(0x1AFFFFFF)
        val White20 = androidx.compose.ui.graphics.Color(0x33FFFFFF)
        val White30 = androidx.compose.ui.graphics.Color(0x4CFFFFFF)
        val White40 = androidx.compose.ui.graphics.Color(0x66FFFFFF)
        val White50 = androidx.compose.ui.graphics.Color(0x80FFFFFF)
        val WhiteA8 = androidx.compose.ui.graphics.Color(0XFFA8A8A8)
        /**
         * Same value as Gray6D.
         */
        val FontColor6D = androidx.compose.ui.graphics.Color(0xFF6D6D6D)
        val Blue0690 = androidx.compose.ui.graphics.Color(0xFF0690FF)

        val Blue0792 = androidx.compose.ui.graphics.Color(0xFF0792FF)
        val Orange9500 = androidx.compose.ui.graphics.Color(0XFFFF9500)
        val Black1A = androidx.compose.ui.graphics.Color(0XFF1A1207)
        val Black19 = androidx.compose.ui.graphics.Color(0XFF191919)
        val Color47 = androidx.compose.ui.graphics.Color(0XFF474747)
        val Color474857 = androidx.compose.ui.graphics.Color(0XFF474857)
        val Color70 = androidx.compose.ui.graphics.Color(0XFF707070)

        val Color26 = androidx.compose.ui.graphics.Color(0XFF262626)
        val Color36 = androidx.compose.ui.graphics.Color(0XFF363636)
        val Color46 = androidx.compose.ui.graphics.Color(0XFF464646)
        val Color9f0a = androidx.compose.ui.graphics.Color(0XFFFF9F0A)
        val Color7f00 = androidx.compose.ui.graphics.Color(0xFFFF7F00)

        val ColorA0A0A6 = androidx.compose.ui.graphics.Color(0XFFA0A0A6)
        val Color8E8E93 = androidx.compose.ui.graphics.Color(0XFF8E8E93)
        val ColorEBEBF5 = androidx.compose.ui.graphics.Color(0XFF616164)
        /**
         * Same value as Color9f0a.
         */
        val ColorFF9F0A = androidx.compose.ui.graphics.Color(0XFFFF9F0A)
        val ColorA547FF = androidx.compose.ui.graphics.Color(0XFFA547FF)
        val ColorFFD60A = androidx.compose.ui.graphics.Color(0XFFFFD60A)
        val Color737C8C = androidx.compose.ui.graphics.Color(0xFF737C8C)
        /**
         * Color737C8C at alpha 0x80, about 50% opacity.
         */
        val Color80737C8C = androidx.compose.ui.graphics.Color(0x80737C8C)
        val Color5B = androidx.compose.ui.graphics.Color(0xFF5B5B5B)
        val Color30 = androidx.compose.ui.graphics.Color(0XFF303030)
        val Color3B = androidx.compose.ui.graphics.Color(0XFF3B3B3B)
        val Color213A53 = androidx.compose.ui.graphics.Color(0XFF213A53)
        val Color23 = androidx.compose.ui.graphics.Color(0XFF232323)
        val Color8E = androidx.compose.ui.graphics.Color(0xFF8E8E8E)
    

        // lower-camel names under which most callers read the colours above
        val black19 = Black19
        val blue0690 = Blue0690
        val blue0792 = Blue0792
        val color213A53 = Color213A53
        val color23 = Color23
        val color26 = Color26
        val color26_0d7 = Color26.copy(alpha = 0.7f)
        val color30 = Color30
        val color36 = Color36
        val color46 = Color46
        val color47 = Color47
        val color5B = Color5B
        val color70 = Color70
        val color737C8C = Color737C8C
        val color80737C8C = Color80737C8C
        val color8E = Color8E
        val color8E8E93 = Color8E8E93
        val color9f0a = Color9f0a
        val colorA0A0A6 = ColorA0A0A6
        val colorA547FF = ColorA547FF
        val colorEBEBF5 = ColorEBEBF5
        val colorFF9F0A = ColorFF9F0A
        val colorFFD60A = ColorFFD60A
        val orange9500 = Orange9500
        val white0D = White0D
        val white10 = White10
        val white50 = White50
    }
}
