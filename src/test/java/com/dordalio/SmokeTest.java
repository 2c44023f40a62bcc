package com.dordalio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SmokeTest {
    @AfterEach
    void stop() { TestHost.stop(); }

    @Test
    void fightBegins() {
        TestHost.start();
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        TestHost.tick(100);
        assertTrue(p.m_6084_());
        assertNotNull(e.bossId);
    }
}
