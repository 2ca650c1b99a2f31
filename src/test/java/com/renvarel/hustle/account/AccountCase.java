package com.renvarel.hustle.account;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvarel.hustle.TestHost;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** A fresh backend stand-in for each test, and the stored state of a customer on it. */
abstract class AccountCase {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** /debug/customer: the customer, places, favourite drivers, cards and checkouts of the number. */
    JsonObject stored(String phone) throws Exception {
        return JsonParser.parseString(TestHost.call(server, "/debug/customer?phone=" + phone)).getAsJsonObject();
    }
}
