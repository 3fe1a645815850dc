/*
 * Checks TUserId e-mail normalization, section bit masks, token creation and the login flag. It
 * also checks that TUserProfile equality, hashing and ordering depend on the wrapped user id.
 */
package s.lib.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class TUserTest {

    /**
     * Minimal IUserSection whose only data is its bit number, named "S" followed by that bit.
     */
    private static IUserSection section(final int bit_) {
        return new IUserSection() {
            @Override
            public int getBit() {
                return bit_;
            }

            @Override
            public String getName() {
                return "S" + bit_;
            }
        };
    }

    @Test
    void userSectionsTokenAndLogin() {
        TUserId user = new TUserId(10);
        user.setEmail("Ana@Example.COM");
        // The e-mail is stored in lower case.
        assertEquals("ana@example.com", user.getEmail());

        IUserSection vendas = section(3);
        IUserSection compras = section(5);
        user.registerSection(vendas);
        user.registerSection(compras);
        assertTrue(user.isRegistered(vendas));
        // Each section sets its own bit, so bits 3 and 5 give 8 | 32 = 40.
        assertEquals((1 << 3) | (1 << 5), user.getSections());
        // Unregistering clears bit 3 only, leaving bit 5 set.
        user.unregisterSection(vendas);
        assertFalse(user.isRegistered(vendas));
        assertTrue(user.isRegistered(compras));

        String first = user.createToken();
        String second = user.createToken();
        // Each createToken call yields a new token, and getToken returns the latest one.
        assertNotEquals(first, second);
        assertEquals(second, user.getToken());

        TUserProfile profile = new TUserProfile(user);
        profile.setLogged(true);
        // The login flag set on the profile is read back through its TUserId.
        assertTrue(profile.getUserid().isLogged());
    }

    @Test
    void profilesFollowTheUserId() {
        TUserProfile a = new TUserProfile(new TUserId(2));
        TUserProfile sameId = new TUserProfile(new TUserId(2));
        sameId.setName("Outro");
        TUserProfile b = new TUserProfile(new TUserId(1));
        TUserProfile c = new TUserProfile(new TUserId(3));
        // Profiles with id 2 are equal and have matching hash codes even though one has a
        // different name.
        assertEquals(a, sameId);
        assertEquals(a.hashCode(), sameId.hashCode());
        assertNotEquals(a, b);

        List<TUserProfile> list = new ArrayList<>(Arrays.asList(c, a, b));
        Collections.sort(list);
        // Sorting orders profiles by id ascending, turning ids 3, 2, 1 into 1, 2, 3; a profile
        // also compares below null.
        assertEquals(Arrays.asList(b, a, c), list);
        assertTrue(a.compareTo(null) < 0);
    }
}
