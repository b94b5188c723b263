// Stand-in for FTB Library: holds the active currency (none until a mod sets one).
package dev.ftb.mods.ftblibrary.integration.currency;

public class CurrencyHelper {
    private static final CurrencyHelper INSTANCE = new CurrencyHelper();
    private CurrencyProvider provider;

    public static CurrencyHelper getInstance() { return INSTANCE; }

    public void setActiveImpl(CurrencyProvider provider) { this.provider = provider; }

    /** The active currency, or null when no mod set one. */
    public CurrencyProvider getProvider() { return provider; }
}
