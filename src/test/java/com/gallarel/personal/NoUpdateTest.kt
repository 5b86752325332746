/*
 * Checks that when the published version is the installed one, the update check says so and offers
 * only a reinstall.
 */
package com.gallarel.personal

import org.junit.Test

class NoUpdateTest : AppTest() {
    @Test fun publishedCurrentVersionOffersNoUpdate() {
        launch()
        clickIcon("Настройки")
        click("ПРОВЕРИТЬ ОБНОВЛЕНИЕ")
        waitFor("У Вас установлена последняя актуальная версия")
        waitFor("ПЕРЕУСТАНОВИТЬ")
    }
}
