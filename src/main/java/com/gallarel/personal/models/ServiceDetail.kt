/*
 * Pairs a TestDrive with a TestDriveTv record and supplies all-empty defaults for both. fromAPI
 * falls back section by section, so a response holding only one section keeps that section and
 * gets an empty placeholder for the other.
 */
package com.gallarel.personal.models

import com.gallarel.personal.source.entites.ActiveTestdrive
import com.gallarel.personal.source.entites.TestDrive
import com.gallarel.personal.source.entites.TestDriveData
import com.gallarel.personal.source.entites.TestDriveTv

data class ServiceDetail (
    val testdrive: TestDrive,
    val testdrive_tv: TestDriveTv
){
    companion object{
        /**
         * Builds new placeholders with empty strings, false flags and an empty list; the TestDrive
         * arguments are positional, so their order must match the TestDrive constructor.
         */
        fun getEmpty() = ServiceDetail(
                TestDrive(
                    "",
                    ActiveTestdrive("","","","",""),
                    "",
                    "",
                    false,
                    false,
                    "",
                    emptyList(),
                    false
                ),
                TestDriveTv(
                    id = "",
                CustomerID = "",
                StartPeriod = "",
                StopPeriod = "",
                Type = ""
                )
            )

        // Sections missing from the API response are replaced with empty values
        fun fromAPI(data: TestDriveData?): ServiceDetail {
            // These fallbacks repeat getEmpty's values field by field, so a change to either
            // default must be made in both places.
            return ServiceDetail(
                testdrive = data?.testdrive ?: TestDrive(
                    "",
                    ActiveTestdrive("","","","",""),
                    "",
                    "",
                    false,
                    false,
                    "",
                    emptyList(),
                    false
                ),
                testdrive_tv = data?.testdrive_tv ?: TestDriveTv(
                    id = "",
                    CustomerID = "",
                    StartPeriod = "",
                    StopPeriod = "",
                    Type = ""
                )
            )
        }
    }
}
