/*
 * Checks, through Gson parsing of server-shaped JSON, three things: operator_key is read back
 * through getOperator_id, two operators whose keys differ only in letter case are equal, and
 * different keys are not.
 */
package com.zensavel.mobile.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import org.junit.Test;

public class ABTopOperatorListTest {
    @Test
    public void operatorsFromTheServerAreOneWhenTheirKeysMatchIgnoringCase() {
        Gson gson = new Gson();
        ABTopOperatorList a = gson.fromJson("{\"operator_key\":\"ab12\",\"operator_name\":\"Orange\"}", ABTopOperatorList.class);
        ABTopOperatorList b = gson.fromJson("{\"operator_key\":\"AB12\",\"operator_name\":\"Other\"}", ABTopOperatorList.class);
        ABTopOperatorList c = gson.fromJson("{\"operator_key\":\"ab13\"}", ABTopOperatorList.class);
        assertEquals("ab12", a.getOperator_id());
        // The names differ here, so the equality rests on the key alone.
        assertEquals(a, b);
        assertFalse(a.equals(c));
    }
}
