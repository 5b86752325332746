/*
 * Pairs one TestDrive with one TestDriveTv record as a combined payload.
 */
package com.gallarel.personal.source.entites

data class TestDriveData(
    val testdrive: TestDrive,
    val testdrive_tv: TestDriveTv
)
