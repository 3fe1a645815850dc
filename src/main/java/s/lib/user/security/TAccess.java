package s.lib.user.security;

import java.util.HashMap;

/**
 * essa classe não é tradicionalmente uma entidade, ela representa dados estruturais do sistema que devem estar
 * disponíveis para acesso por outros controladores. Ela permite tanto criar o código quanto acessá-lo como ferramenta
 * de uso. Lembre de criar o escopo Master com esse rotulo, os pontos de acesse criados acima são afluntes rastreáveis do
 * Master. Assim podemos descobrir todas as aplicações que envolvem esse ponto através da rastreabilidade do fomato de
 * código do acesse.
 *
 * TODO - setar as interfaces que permitem adicionar acessos e sub acessos a partir de grandes grupos:
 * controladores de sistemas, construtores de aplicações, entidades de arranjos, entidades de manipulação e acesso a
 * dados de bases, funcionalidaes de roteamento, entidades autorizadoras, entidades de rastreabilidade, entidades de
 * acesso permanente de conectividade, entidade de sessão temporária de cliente. As interfaces devem listar
 * conveninentemente o estado do acesso listado como estatisticos disponíveis na rede atual
 */
public class TAccess {

    private final int _fullCode;
    private final String _name;
    private final String _desc;
    private final TAccess _requirement;
    private final String _denyMessage;

    public TAccess(
            final int group,
            final int access,
            final int subaccess,
            final String name_,
            final String desc_,
            final TAccess requirement_,
            final String denyMessage_) {
        // Packs three byte-sized parts into bits 31-24, 23-16 and 15-8, leaving the low byte zero.
        // Example: group 2, access 3, subaccess 1 gives 0x02030100. Parts above 255 overlap the
        // next field.
        _fullCode = (group << 24) | (access << 16) | (subaccess << 8);
        _name = name_;
        _desc = desc_;
        _requirement = requirement_;
        _denyMessage = denyMessage_;

        // Registration happens inside the constructor, so building two accesses with the same code
        // throws there.
        postConstruct(); // registra o código no mapa
    }

    private void postConstruct() {
        // Accesses named "NULL" are never stored, so they can share a code with a stored access.
        if(!getName().equals("NULL")) // classe nulls não são processadas
        store(this); // tratando codigos de acesso
    }

    public final int getCode_full() {
        return _fullCode;
    }

    public final int getCode_group() {
        // Arithmetic shift, so a group of 128 or more comes back negative.
        return _fullCode >> 24;
    }

    public final int getCode_section() {
        return (_fullCode >> 16) & 0xFF;
    }

    public final int getCode_subSection() {
        return (_fullCode >> 8) & 0xFF;
    }

    public final String getName() {
        return _name;
    }

    public final String getDescriptor() {
        return _desc;
    }

    public final String getDenyMessage() {
        return _denyMessage;
    }

    public final int getMinCode() {
        // Clears the low byte and the sign bit; for group 0x80 and above the minimum loses its top
        // bit.
        return _fullCode & 0x7FFFFF00;
    }

    public final int getMaxCode() {
        // Example: 0x02030100 gives 0x020301FF, the upper end of the range under this subaccess.
        return _fullCode | 0xFF;
    }

    /**
     * Registry shared by every TAccess, keyed by full code; it is public and mutable, so entries
     * can be changed from outside.
     */
    public static HashMap<Integer, TAccess> _MAP = new HashMap<>();
    public static TAccessList _accessList = new TAccessList();


    // se o existe um ponto inicial, ele o grupo. Dentro do grupo, ele possui subsection que abriga status comuns
    // sub section = 0 indica ação para tudo, ou seja, somente grupo.
    public static void store(final TAccess access) {
        if(_MAP.containsKey(access._fullCode))
            throw new UnsupportedOperationException("Access already exists");

        _MAP.put(access._fullCode, access);
    }

    public final TAccess getGroup() {
        // Looks up the access with only the group byte set, such as 0x02000000; null if that entry
        // was never created.
        return _MAP.get((int) (_fullCode & 0xFF000000L));
    }

    public final TAccess getAdmin() {
        // The admin entry is by convention access 0, subaccess 1 of the group, such as 0x02000100.
        return _MAP.get((int) (_fullCode & 0xFF000000L) | 0x100);
    }

    public static TAccess evaluate(final Integer code_) {
        return _MAP.get(code_);
    }

}
