/*
 * Wraps the stricker DAO for year-month entries, their groups and the groups' items. It also
 * formats timestamps and maps colors to flame modes. Records nest from year-month to group to
 * items: groups are fetched by yearMonthId and items by group id. Only getYearMonthId wraps its
 * work in runBlocking. The other methods call the DAO directly on the caller's thread.
 */
package com.brivadex.fire.feature.stricker

import androidx.compose.ui.graphics.Color
import com.brivadex.fire.data.db.strickerDb
import com.brivadex.fire.feature.stricker.bean.FlameMode
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerItem
import com.brivadex.fire.feature.stricker.bean.StrickerItemWithGroup
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth
import kotlinx.coroutines.runBlocking
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

object StrickerUtil {
    // Returns the id of the stored year-month entry, inserting it first if it does not exist yet
    fun getYearMonthId(yearMonth: String): Long {
        var id = 0L
        // runBlocking holds the calling thread until the lookup or insert finishes, so id is set
        // before it is returned.
        runBlocking {
            val strickerYearMonth =
                strickerDb.getStrickerDao().getStrickerYearMonthByYearMonth(yearMonth)
            if (strickerYearMonth.isEmpty()) {
                id = strickerDb.getStrickerDao().insert(StrickerYearMonth(yearMonth))
            } else {
                // When several rows match the same year-month, the first one returned is used.
                id = strickerYearMonth[0].id
            }
        }
        return id
    }

    fun getYearMonthList(): List<StrickerYearMonth> =
        strickerDb.getStrickerDao().getStrickerYearMonth()

    fun getStrickerGroupsWithYearMonth(yearMonthId: Long): List<StrickerGroup> {
        return strickerDb.getStrickerDao().getStrickerGroupList(yearMonthId)
    }

    fun insertStrickerGroup(strickerGroup: StrickerGroup): Long {
        return strickerDb.getStrickerDao().insert(strickerGroup)
    }

    fun insertStrickerGroupItem(strickerItems: List<StrickerItem>): List<Long> {
        return strickerDb.getStrickerDao().insert(strickerItems)
    }

    fun formatTime(createTime: Long): String {
        val instant = Instant.ofEpochMilli(createTime)
        // The output depends on the device's default zone; for example, formatTime(0) in a UTC
        // zone gives "1970-01-01 00:00:00".
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.systemDefault())
        return formatter.format(instant)
    }

    /**
     * Loads the group's item-with-group records and deletes each record's group together with its
     * items; if the query returns no records, nothing is deleted.
     */
    fun deleteStrickerGroup(strickerGroupId: Long) {
        val strickerItems = strickerDb.getStrickerDao().getStrickerItemList(strickerGroupId)
        strickerItems.forEach {
            strickerDb.getStrickerDao().delete(it.strickerGroup, it.strickerItems)
        }
    }

    fun deleteYearMonth(strickerYearMonth: StrickerYearMonth) {
        strickerDb.getStrickerDao().delete(strickerYearMonth)
    }

    fun getStrickerItems(strickerGroupId: Long): List<StrickerItemWithGroup> {
        val strickerItems = strickerDb.getStrickerDao().getStrickerItemList(strickerGroupId)
        return strickerItems
    }

    fun release(){
        strickerDb.getStrickerDao()
    }

    // Maps one of the preset basic colors to its flame mode; any other color is single-color mode
    fun filterSingleColorModeByRGB(color: Color): FlameMode {
        // Each channel is a 0 to 1 float scaled to 0 to 255 and rounded, so 0.5f becomes 128
        // (127.5 rounds up), while green 127 needs about 0.498.
        val red = (color.red * 255).roundToInt()
        val green = (color.green * 255).roundToInt()
        val blue = (color.blue * 255).roundToInt()

        // Only an exact match on all three channels selects a preset, so a color one step off
        // stays SingleColor. The preset triples are distinct, so the order of the checks does not
        // matter.
        var mode = FlameMode.SingleColor
        if (red == 255 && green == 0 && blue == 0)
            mode = FlameMode.BASIC_1
        if (red == 255 && green == 31 && blue == 0)
            mode = FlameMode.BASIC_2
        if (red == 255 && green == 255 && blue == 0)
            mode = FlameMode.BASIC_3
        if (red == 0 && green == 255 && blue == 0)
            mode = FlameMode.BASIC_4
        if (red == 0 && green == 127 && blue == 84)
            mode = FlameMode.BASIC_5
        if (red == 0 && green == 0 && blue == 255)
            mode = FlameMode.BASIC_6
        if (red == 127 && green == 0 && blue == 127)
            mode = FlameMode.BASIC_7
        if (red == 182 && green == 156 && blue == 169)
            mode = FlameMode.BASIC_8
        return mode
    }
}
