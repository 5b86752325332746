/*
 * Launches the app and waits for the sign-in button text and «Главная».
 */
package com.gallarel.personal

import org.junit.Test

class SplashTest : AppTest() {
    @Test fun splashLeadsHome() {
        launch()
        waitFor("Доделать перевод")
        waitFor("Главная")
    }
}
