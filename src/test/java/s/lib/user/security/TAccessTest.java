/*
 * Checks how TAccess packs group, section and subsection into one code and how it finds its group,
 * admin and registered entries. It also checks that a reused code is rejected and how TAccessList
 * treats an entry named NULL.
 */
package s.lib.user.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TAccessTest {

    /**
     * Only the code parts and the name vary between the tests; the other arguments are fixed.
     */
    private static TAccess access(int group_, int access_, int subaccess_, String name_) {
        return new TAccess(group_, access_, subaccess_, name_, "descricao", null, "negado");
    }

    @Test
    void codesGroupsAndAdmins() {
        TAccess access = access(2, 3, 1, "Vender");
        // Group, section and subsection fill the top three bytes, so 2, 3 and 1 give 0x02030100;
        // the max code sets the low byte to 0xFF.
        assertEquals(0x02030100, access.getCode_full());
        assertEquals(2, access.getCode_group());
        assertEquals(3, access.getCode_section());
        assertEquals(1, access.getCode_subSection());
        assertEquals(0x020301FF, access.getMaxCode());

        TAccess group = access(2, 0, 0, "Vendas");
        TAccess admin = access(2, 0, 1, "Administrador");
        // The group is the access with section and subsection 0, and the admin is the one with
        // subsection 1 in the same group.
        assertSame(group, access.getGroup());
        assertSame(admin, access.getAdmin());
        assertSame(access, TAccess.evaluate(0x02030100));
    }

    @Test
    void usedCodesAndNullNames() {
        TAccess access = access(5, 1, 1, "Comprar");
        // A second access on a used code with another name throws, yet one named NULL is accepted
        // and evaluate still returns the first.
        assertThrows(UnsupportedOperationException.class, () -> access(5, 1, 1, "Outro"));
        TAccess nullAccess = access(5, 1, 1, "NULL");
        assertSame(access, TAccess.evaluate(access.getCode_full()));

        TAccessList list = new TAccessList();
        list.addAccess(access);
        list.addAccess(nullAccess);
        // The NULL-named entry is not added as a second item but still counts as contained.
        assertEquals(1, list.getList().size());
        assertSame(access, list.getList().iterator().next());
        assertTrue(list.contains(nullAccess));

        list.addAccess(access(5, 2, 0, "Pagar"));
        list.addAccess(access(6, 1, 0, "Estoque"));
        // Only the two group-5 entries are counted; the group-6 one is not.
        assertEquals(2, list.getQuantity(access));
    }
}
