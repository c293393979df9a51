package com.ixlatix.nokepro

import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.ui.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {
    @Test
    fun logInByEmail() {
        val next = logIn()
        assertEquals(TutorialActivity::class.java.name, next.component?.className)
        val prefs = SharedPreferencesHelper(app)
        assertTrue(prefs.token!!.isNotEmpty())
        assertEquals(managerId, prefs.userId)
    }
}
