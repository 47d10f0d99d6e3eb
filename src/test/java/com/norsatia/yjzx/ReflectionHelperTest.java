/*
 * Checks ReflectionHelper, which turns a class name, a member name and one argument string into a
 * JSON reply with isSuccess and res. Execute finds and calls a static method and converts the
 * argument string to its parameter types. ReadStaticField reads a static field, and G lists a
 * class's method names.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectionHelperTest {

    private static String execute(String className, String method, String args) throws Exception {
        // Every reply is parsed the same way; the whole JSON is the assert message, so a failure
        // shows the error text in res.
        JSONObject result = new JSONObject(ReflectionHelper.Execute(className, method, args));
        assertTrue(result.toString(), result.getBoolean("isSuccess"));
        return result.getString("res");
    }

    @Test
    public void executeCallsAStaticWithConvertedArguments() throws Exception {
        // Each case picks a different parameter type (String, int, long, float, two doubles), so
        // every conversion branch is exercised.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", execute("com.norsatia.yjzx.ToolActivity", "StringToMd5", "abc"));
        assertEquals("ff", execute("java.lang.Integer", "toHexString", "255"));
        assertEquals("101", execute("java.lang.Long", "toBinaryString", "5"));
        assertEquals("1065353216", execute("java.lang.Float", "floatToIntBits", "1.0"));
        // Math.hypot takes two doubles, so this single string must yield two converted arguments;
        // the double result comes back as its decimal text.
        assertEquals("5.0", execute("java.lang.Math", "hypot", "3split_b7370e4"));
        // A call whose result is empty text still reports success.
        assertEquals("", execute("com.norsatia.yjzx.ToolActivity", "Logger", "quiet"));
    }

    @Test
    public void executeFailsForAnUnknownClassOrMethod() throws Exception {
        JSONObject noClass = new JSONObject(ReflectionHelper.Execute("com.norsatia.yjzx.NoSuchHelper", "Run", ""));
        assertFalse(noClass.getBoolean("isSuccess"));
        assertTrue(noClass.getString("res").contains("ClassNotFoundException"));

        JSONObject noMethod = new JSONObject(ReflectionHelper.Execute("com.norsatia.yjzx.ToolActivity", "NoSuchCall", ""));
        assertFalse(noMethod.getBoolean("isSuccess"));
        // The failure text names the missing method and then lists what the class does have.
        assertTrue(noMethod.getString("res").startsWith("not found method.method name:NoSuchCall we have:"));
    }

    @Test
    public void staticFieldsAndMethodNames() throws Exception {
        // The whole reply is compared as a string, so key order (isSuccess before res) is part of
        // the contract.
        assertEquals("{\"isSuccess\":true,\"res\":\"1.1.1\"}", ReflectionHelper.ReadStaticField("com.norsatia.build.BuildConfig", "VERSION_NAME", "String"));
        JSONObject missing = new JSONObject(ReflectionHelper.ReadStaticField("com.norsatia.build.BuildConfig", "STORE", "String"));
        assertFalse(missing.getBoolean("isSuccess"));
        // A missing field fails, and res lists the class's fields, each followed by a semicolon.
        assertTrue(missing.getString("res").contains("VERSION_CODE;"));

        // Each method name in G's result is followed by a comma.
        String methods = ReflectionHelper.G("com.norsatia.yjzx.ReflectionHelper");
        assertTrue(methods.contains("Execute,") && methods.contains("ReadStaticField,") && methods.contains("G,"));
    }
}
