/*
 * Groups fixed Compose colours as companion constants, so callers read them as MyColor.Name
 * without making an instance. Each value is a Color built from a hexadecimal ARGB literal whose
 * top byte is alpha. The companion exposes a subset again through lower-camel getters that forward
 * to the same constants, plus one getter that derives a translucent variant instead.
 */
package com.brivadex.fire.theme

class MyColor {
    /**
     * Companion vals are initialised once, when the companion class is first loaded, so every read
     * returns the same stored Color.
     */
    companion object {
        /**
         * In these opaque values the leading FF byte is full alpha and the next three bytes are
         * red, green and blue, so 0xFFBB86FC has red BB, green 86 and blue FC.
         */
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
         * The White steps keep RGB at FF and vary only alpha: 0x33 is 51, and 51 / 255 = 0.2 for
         * White20, while 0x0D is 13, about 0.05, and 0x80 is 128, about 0.5.
         */
        val White0D = androidx.compose.ui.graphics.Color(0x0DFFFFFF)
        val White10 = androidx.compose.ui.graphics.Color(0x1AFFFFFF)
        val White20 = androidx.compose.ui.graphics.Color(0x33FFFFFF)
        val White30 = androidx.compose.ui.graphics.Color(0x4CFFFFFF)
        val White40 = androidx.compose.ui.graphics.Color(0x66FFFFFF)
        val White50 = androidx.compose.ui.graphics.Color(0x80FFFFFF)
        /**
         * Opaque, with A8 in each of red, green and blue.
         */
        val WhiteA8 = androidx.compose.ui.graphics.Color(0XFFA8A8A8)
        /**
         * Holds the same value as Gray6D, yet is a separate constant, so changing one leaves the
         * other as it is.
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
         * Same value as Color9f0a; the two are declared independently.
         */
        val ColorFF9F0A = androidx.compose.ui.graphics.Color(0XFFFF9F0A)
        val ColorA547FF = androidx.compose.ui.graphics.Color(0XFFA547FF)
        val ColorFFD60A = androidx.compose.ui.graphics.Color(0XFFFFD60A)
        val Color737C8C = androidx.compose.ui.graphics.Color(0xFF737C8C)
        /**
         * Color737C8C with alpha 0x80, about half opacity, over the same RGB.
         */
        val Color80737C8C = androidx.compose.ui.graphics.Color(0x80737C8C)
        val Color5B = androidx.compose.ui.graphics.Color(0xFF5B5B5B)
        val Color30 = androidx.compose.ui.graphics.Color(0XFF303030)
        val Color3B = androidx.compose.ui.graphics.Color(0XFF3B3B3B)
        val Color213A53 = androidx.compose.ui.graphics.Color(0XFF213A53)
        val Color23 = androidx.compose.ui.graphics.Color(0XFF232323)
        val Color8E = androidx.compose.ui.graphics.Color(0xFF8E8E8E)
    

        // lower-camel names under which most callers read the colours above
        @get:JvmName("black19Alias") val black19 get() = Black19
        /**
         * Each alias needs its own JvmName because, for example, getters for blue0690 and Blue0690
         * would both compile to getBlue0690 and clash on the JVM.
         */
        @get:JvmName("blue0690Alias") val blue0690 get() = Blue0690
        @get:JvmName("blue0792Alias") val blue0792 get() = Blue0792
        @get:JvmName("color213A53Alias") val color213A53 get() = Color213A53
        @get:JvmName("color23Alias") val color23 get() = Color23
        @get:JvmName("color26Alias") val color26 get() = Color26
        /**
         * Unlike the forwarding aliases, this builds a new Color on every read: Color26 with its
         * alpha replaced by 0.7, the RGB unchanged.
         */
        @get:JvmName("color26_0d7Alias") val color26_0d7 get() = Color26.copy(alpha = 0.7f)
        @get:JvmName("color30Alias") val color30 get() = Color30
        @get:JvmName("color36Alias") val color36 get() = Color36
        @get:JvmName("color46Alias") val color46 get() = Color46
        @get:JvmName("color47Alias") val color47 get() = Color47
        @get:JvmName("color5BAlias") val color5B get() = Color5B
        @get:JvmName("color70Alias") val color70 get() = Color70
        @get:JvmName("color737C8CAlias") val color737C8C get() = Color737C8C
        @get:JvmName("color80737C8CAlias") val color80737C8C get() = Color80737C8C
        @get:JvmName("color8EAlias") val color8E get() = Color8E
        @get:JvmName("color8E8E93Alias") val color8E8E93 get() = Color8E8E93
        @get:JvmName("color9f0aAlias") val color9f0a get() = Color9f0a
        @get:JvmName("colorA0A0A6Alias") val colorA0A0A6 get() = ColorA0A0A6
        @get:JvmName("colorA547FFAlias") val colorA547FF get() = ColorA547FF
        @get:JvmName("colorEBEBF5Alias") val colorEBEBF5 get() = ColorEBEBF5
        @get:JvmName("colorFF9F0AAlias") val colorFF9F0A get() = ColorFF9F0A
        @get:JvmName("colorFFD60AAlias") val colorFFD60A get() = ColorFFD60A
        @get:JvmName("orange9500Alias") val orange9500 get() = Orange9500
        @get:JvmName("white0DAlias") val white0D get() = White0D
        @get:JvmName("white10Alias") val white10 get() = White10
        /**
         * Among the translucent whites only White0D, White10 and White50 get aliases; White20,
         * White30 and White40 have none.
         */
        @get:JvmName("white50Alias") val white50 get() = White50
    }
}
