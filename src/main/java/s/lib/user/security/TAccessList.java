package s.lib.user.security;

import java.util.Collection;
import java.util.HashMap;

/**
 * Essa classe sera instanciada dentro do usuário para manipular códigos de acesso. A lista original fica exposta como
 * um todo e o padrão visível é o escopo de acesso da organização. Assim os parceiros funcionais da organização podem
 * iniciar a baixa do sistema a partir deste listar no TAccess.
 * O objetivo é obedecendo a observacionalidade, desenvolver o sistema primeiro, depois inserir os acessos.
 */
public class TAccessList {

    private final HashMap<Integer, TAccess> _accessList = new HashMap<>();

    @Override
    public String toString() {
        return _accessList.size() + " acessos";
    }

    public void clear () {
        _accessList.clear();
    }

    public void addAccess(final TAccess access_) {
        // The first access stored under a code wins; later ones with the same code are ignored.
        if(!_accessList.containsKey(access_.getCode_full()))
            _accessList.put(access_.getCode_full(), access_);
    }

    public boolean contains(final TAccess access_) {
        return _accessList.containsKey(access_.getCode_full());
    }

    public Collection<TAccess> getList() {
        // This is a live view of the map, so later changes to the list show up in it.
        return _accessList.values();
    }

    /**
     *
     * @param tGroup_ acesso cujo grupo é contado
     * @return quantidade de acessos em um grupo, ou total com algum grupo vazio
     */
    public int getQuantity(final TAccess tGroup_) {
        final int group = tGroup_.getCode_group();
        // Group 0 starts at 1, so its count is one higher than the number of matching entries.
        int count = group == 0 ? 1 : 0;

        count = _accessList.values().stream()
            .map(access -> access.getCode_full())
            .filter((e) -> (group == e >> 24))
            .map((item) -> 1)
            .reduce(count, Integer::sum);

        return count;
    }

}
