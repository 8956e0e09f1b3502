/*
 * Compares millisecond timestamps with the current clock by calendar day. isBefore and isAfter
 * both call isToday, so any time on today's date counts as neither before nor after.
 */
package com.eldatia.jjreaxm.app.units.task.util

import com.eldatia.jjreaxm.app.utils.StringUtils

class Utils {
    companion object {
        /**判断某一个时间戳（毫秒）是不是今天 */
        fun isToday(millisecond:Long):Boolean {
            // Both times are formatted as yyyy-MM-dd by StringUtils.conversionTime, split on the
            // dashes and compared by year, month and day.
            val today = StringUtils.conversionTime(System.currentTimeMillis(),"yyyy-MM-dd")
            val todayYear = today.split("-")[0].toInt()
            val todayMonth = today.split("-")[1].toInt()
            val todayDay = today.split("-")[2].toInt()
            val tempday = StringUtils.conversionTime(millisecond,"yyyy-MM-dd")
            val tempdayYear = tempday.split("-")[0].toInt()
            val tempdayMonth = tempday.split("-")[1].toInt()
            val tempdayDay = tempday.split("-")[2].toInt()
            return tempdayYear == todayYear && tempdayMonth == todayMonth && tempdayDay == todayDay
        }
        /**判断某一个时间戳是不是某个时间戳（当前时间）之前的时间*/
        fun isBefore(millisecond:Long):Boolean {
            val now = System.currentTimeMillis()
            // A time one hour ago today returns false: it is earlier, but today is excluded.
            return millisecond < now && !isToday(millisecond)
        }
        /**判断某一个时间戳是不是某个时间戳（当前时间）之后的时间*/
        fun isAfter(millisecond:Long):Boolean {
            val now = System.currentTimeMillis()
            // A time later today also returns false; only later calendar days count.
            return millisecond > now && !isToday(millisecond)
        }

    }
}
