package com.gallarel.personal.controls

import android.content.ContentValues
import android.util.Log
import androidx.compose.runtime.Stable

/**
 * All fields default to 0. DetailDate() is what fromPattern returns when it cannot parse.
 */
data class DetailDate (val year:Int=0,val month:Int=0,val day:Int=0,val hour:Int=0,val minute:Int=0,val second:Int=0) {

    companion object {
        /**Конструктор для формирования новой детальной даты из данных даты и данных времени*/
        @Stable
        fun add(date:DetailDate, time:DetailDate):DetailDate
        {
            // Year, month and day come from date, and hour, minute and second from time; the other
            // fields of each argument are ignored.
            return DetailDate(date.year, date.month,date.day,time.hour,time.minute,time.second)
        }

        @Stable
        /**Функция возвращает true, если год високосный*/
        fun isDopDay(year:Int):Boolean{
            // Years are tested relative to 1968: 2024 gives 56, remainder 0, so true, while 2023
            // gives false. rem keeps the sign, so 1964 gives -4, remainder 0, also true.
            return (year-1968).rem(4)==0
        }
        /**
         * The input is shifted by 10800 seconds (3 hours) before it is split, so the result is
         * Moscow time, not UTC.
         */
        @Stable
        /**Функция возвращает батоскую дату/время для полученной метки времени - количество секунд, прошедших с 01/01/1970 00:00:00*/
        fun fromDateTime(valueTz:Long):DetailDate {

            //количество секунд с сравнении с московским часовм поясом
            val valueRes=valueTz+10800

            //количество лет, прошедших с 1969 - с него начинается четырехлетний цикл с високосным годом в конце
            var countDopYears= (((valueRes/86400+365)*4+3)/1461).toInt()

            //количество всех прошедших дней
            val countDays:Int= (valueRes/86400).toInt()

            //Количество пройденных дней без учета дополнительных дней прошедших лет
            val valueResDays=countDays-countDopYears/4

            //количество прошедших полных лет с 1970
            countDopYears-=1

            //количество пройденных лет
            val year = countDopYears+1970
            //Количество прошедших дней в последнем не полном году
            var days=valueResDays-countDopYears*365

            //Для определения дней в феврале
            val dopDay=if(isDopDay(year)) 29 else 28
            //Массив дней в месяцах
            val months= mapOf(1 to 31,2 to dopDay,3 to 31,4 to 30,5 to 31,6 to 30,7 to 31,8 to 31,9 to 30, 10 to 31,11 to 30,12 to 31)

            //Определение количество пройденных дней и месяев
            var month=0
            // Whole months are subtracted while the remaining days cover them; days then holds the
            // zero-based day of the month. The February length follows the computed year.
            for (mon in 1..12){
                if(days>=months[mon]!!){
                    days-=months[mon]!!
                    month=mon
                }
                else{
                    break
                }
            }
            //Количество прошедших секунд и частей секунд в последнем дне
            val seconds=valueRes-countDays*86400

            //Количество полных пройденных часов в последнем дне
            val hour=(seconds/3600).toInt()
            //Количество прошедших оставшихся секунд и частей секунд
            val secondsAfterHour=seconds-hour*3600

            //Количество полных пройденных минут
            val minute=(secondsAfterHour/60).toInt()
            //Количество оставшихся секунд
            val secondResult = (secondsAfterHour-minute*60).toInt()

            Log.d(ContentValues.TAG, "fromDateTime: $valueTz")
            // month holds the last complete month and days is zero-based, hence both +1. For
            // valueTz=0, valueRes is 10800, zero days have passed and hour is 3, giving
            // DetailDate(1970,1,1,3,0,0).
            return DetailDate(year, month+1,days+1,hour,minute,secondResult)
        }
        @Stable
        /**Функция возвращает строку со значением datetime, полученное из даты/времени в соответствии с выбранным форматом..
         * Форматы:
         * dd.MM.yyyy,
         * dd MMM yyyy,
         * dd/MM/yy,
         * dd/MM/yy hh:mm:ss,
         * yyyy-MM-dd hh:mm:ss,
         * yyyy-MM-dd,
         * hh:mm:ss
         *
         * Для dd MMM yyyy выводится название месяца
         * */
        fun formatOut(detail: DetailDate, pattern:String?="yyyy-MM-dd"):String
        {
            //Добавление ведущего 0
            val dayFirst=if(detail.day<10) "0"+detail.day else detail.day.toString()
            val monthFirst=if(detail.month<10) "0"+detail.month else detail.month.toString()
            val hourFirst=if(detail.hour<10) "0"+detail.hour else detail.hour.toString()
            val minuteFirst=if(detail.minute<10) "0"+detail.minute else detail.minute.toString()
            val secondFirst=if(detail.second<10) "0"+detail.second else detail.second.toString()

            // Genitive month names, the same ones fromPattern maps back for "dd MMM yyyy".
            val nameMonth= mapOf(1 to "января",2 to "февраля",3 to "марта",4 to "апреля",5 to "мая",6 to "июня",7 to "июля",8 to "августа",9 to "сентября", 10 to "октября",11 to "ноября",12 to "декабря")
            val year2= (detail.year%100).toString().padStart(2, '0')

            var result:String=""

            // A null or empty pattern gives the full date-time form, not the "yyyy-MM-dd" default.
            // A pattern matching no branch returns an empty string.
            if(pattern.isNullOrEmpty() || pattern=="yyyy-MM-dd hh:mm:ss"){
                result= "${detail.year}-$monthFirst-$dayFirst $hourFirst:$minuteFirst:$secondFirst"
            }
            else{
                if(pattern=="yyyy-MM-dd"){
                    result="${detail.year}-$monthFirst-$dayFirst"
                }
                if(pattern=="dd/MM/yy hh:mm:ss"){
                    result=dayFirst+"/"+monthFirst+"/"+year2+" "+hourFirst+":"+minuteFirst+":"+secondFirst
                }
                if(pattern=="dd.MM.yyyy"){
                    result=dayFirst+"."+monthFirst+"."+detail.year
                }
                if(pattern== "dd MMM yyyy"){
                    result=dayFirst+" "+nameMonth[detail.month]+" "+detail.year
                }
                if(pattern=="dd/MM/yy"){
                    result=dayFirst+"/"+monthFirst+"/"+year2
                }
                if(pattern=="hh:mm:ss"){
                    result= "$hourFirst:$minuteFirst:$secondFirst"
                }
            }

            Log.d(ContentValues.TAG, "formatOut: $result из ${detail}")
            return result
        }
        /**
         * This reverses fromDateTime. DetailDate(1970,1,1,3,0,0) gives 3*3600 - 10800 = 0. The
         * 10800 seconds (3 hours) are subtracted, so the input is read as Moscow time.
         */
        @Stable
        /**Функция возврашает количество секунд прошедших с 01/01/1970 00:00:00 с учетом високосности и часового пояса (как с московского)
         * Входные параметры:
         * detail - дата/время (DetailDate)
         * */
        fun toDateTime(detail: DetailDate):DateTimeFormatting {

            // Leap days of earlier years are added separately as (year-1969)/4: 1972 gives 0, 1973
            // gives 1. A year's own 29 February therefore counts only through this month table,
            // once February has passed.
            val dopDay=if(isDopDay(detail.year)) 29 else 28
            //Массив дней в месяцах
            val months= mapOf(1 to 31,2 to dopDay,3 to 31,4 to 30,5 to 31,6 to 30,7 to 31,8 to 31,9 to 30, 10 to 31,11 to 30,12 to 0)

            //Количество суток за прошедшие месяцы
            var days=0L
            // Only months before detail.month are summed, so the December entry is never read.
            for (mon in 1 until detail.month){
                days+=months[mon]!!
            }

            //Количество дополнительных (високосных) дней с 1970
            val dopDays=(detail.year-1969)/4

            //Присоединение дней в текущем не полном месяце
            days+=detail.day-1+dopDays

            //Конвертация в секунды
            return DateTimeFormatting((detail.second+detail.minute*60+detail.hour*3600+days*86400+(detail.year-1970)*31536000L)-10800)
        }
        @Stable
        /**Функция возвращает дату/время в соответствии с выбранынм форматом строки
         * Форматы:
         * dd.MM.yyyy,
         * dd/MM/yy,
         * dd/MM/yy hh:mm:ss,
         * yyyy-MM-dd hh:mm:ss,
         * yyyy-MM-dd,
         * hh:mm:ss
         *
         * Также работает с названием месяца (dd MMM yyyy)
         * */
        fun fromPattern(source:String?, pattern: String?="yyyy-MM-dd"): DetailDate {
            // A null or empty source returns DetailDate() with all fields zero.
            if(!source.isNullOrEmpty()) {
                var year = "0"
                var month = "0"
                var day = "0"
                var hour = "0"
                var minute = "0"
                var second = "0"

                // With a null or empty pattern, or one matching no branch, every field stays "0"
                // and the result equals DetailDate().
                if (!pattern.isNullOrEmpty()) {
                    //yyyy-MM-dd hh:mm:ss Короткий вид, дефисы, привычный
                    if (pattern == "yyyy-MM-dd hh:mm:ss") {
                        // Fields are cut at fixed character positions, so source must be at least
                        // as long as the pattern. A shorter string makes substring throw here,
                        // outside the try below, and the exception reaches the caller.
                        year = source.substring(0..3)
                        month = source.substring(5..6)
                        day = source.substring(8..9)
                        hour = source.substring(11..12)
                        minute = source.substring(14..15)
                        second = source.substring(17..18)
                    }
                    //yyyy-MM-dd Короткий вид, дефисы
                    if (pattern == "yyyy-MM-dd") {
                        year = source.substring(0..3)
                        month = source.substring(5..6)
                        day = source.substring(8..9)
                        hour = "0"
                        minute = "0"
                        second = "0"
                    }
                    //dd/MM/yy hh:mm:ss Короткая дата с коротким годом, слэши
                    if (pattern == "dd/MM/yy hh:mm:ss") {
                        // Two-digit years get a "20" prefix, so "24" becomes 2024 and the result
                        // always falls in 2000..2099.
                        year = "20" + source.substring(6..7)
                        month = source.substring(3..4)
                        day = source.substring(0..1)
                        hour = source.substring(9..10)
                        minute = source.substring(12..13)
                        second = source.substring(15..16)
                    }
                    //hh:mm:ss Только время
                    if (pattern == "hh:mm:ss") {
                        // Year stays "0", so the result carries only time fields and suits add
                        // with a separate date.
                        hour = source.substring(0..1)
                        minute = source.substring(3..4)
                        second = source.substring(6..7)
                        month = "0"
                        day = "0"
                    }
                    //dd.MM.yyyy Короткая дата, точки
                    if (pattern == "dd.MM.yyyy") {
                        year = source.substring(6..9)
                        month = source.substring(3..4)
                        day = source.substring(0..1)
                        hour = "0"
                        minute = "0"
                        second = "0"
                    }
                    //dd MMM yyyy Дата с название месяца
                    if (pattern == "dd MMM yyyy") {
                        // Source must split into at least three space-separated parts, otherwise
                        // the index throws outside the try.
                        year = source.split(" ")[2]
                        month = source.split(" ")[1]
                        day = source.split(" ")[0]

                        val nameMonth = mapOf(
                            "января" to 1,
                            "февраля" to 2,
                            "марта" to 3,
                            "апреля" to 4,
                            "мая" to 5,
                            "июня" to 6,
                            "июля" to 7,
                            "августа" to 8,
                            "сентября" to 9,
                            "октября" to 10,
                            "ноября" to 11,
                            "декабря" to 12
                        )
                        // A name not in the map, such as one in the nominative case or
                        // capitalised, gives null, which becomes "null"; its toInt then fails and
                        // the function returns DetailDate().
                        month = nameMonth[month].toString()
                        hour = "0"
                        minute = "0"
                        second = "0"
                    }
                    Log.d(
                        ContentValues.TAG,
                        "fromPattern: parse $source pattern $pattern"
                    )
                    Log.d(
                        ContentValues.TAG,
                        "на выхлопе: ($year,$month,$day,$hour,$minute,$second)"
                    )
                }
                    // Non-digit fields, such as "ab" in place of the month, fail toInt here; the
                    // error is logged and DetailDate() is returned.
                    try {
                        return DetailDate(
                            year.toInt(),
                            month.toInt(),
                            day.toInt(),
                            hour.toInt(),
                            minute.toInt(),
                            second.toInt()
                        )
                    } catch (e: Exception) {
                        Log.e(
                            ContentValues.TAG,
                            "fromPattern: ошибка преобразования даты/времени из строки (${source}) в число ($year,$month,$day,$hour,$minute,$second)"
                        )
                    }
                }

            return DetailDate()
        }
    }
}
