package s.lib.json;

/**
 * Any type with name() fits; the returned text is used as the member key exactly as given.
 */
public interface ITJsonEnumKey {
    // Qualquer enum tá tranquilo já que herdam esse parâmetro name()
    String name(); 
}
