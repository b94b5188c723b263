/*
 * Extends the stand screen with an admin column whose widgets exist only for the add or remove
 * rights in the latest shop sync. Item-add and category buttons send at once. Price edits and item
 * removals first set picking, and the next click on an item slot sends that edit for the slot's
 * category and index. init rebuilds the column from scratch, and refresh rebuilds it only when the
 * rights change.
 */
package dalvevio.ultimatemodadditions.client.screen;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload.Action;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The general shop that {@code /uma shop} opens: the stand's browsing, buying and selling, and, for a player the
 * sync says may add or remove, a column of admin controls beside it. Each control sends a
 * {@link ShopActionPayload#edit}; the server checks the player's nodes again and answers a done edit with the
 * reloaded categories.
 */
public class ShopScreen extends StandScreen {
    /** The admin column starts just right of the stand, which is 276 wide and centred. */
    private static final int COLUMN = 142;
    /**
     * Every admin box and button is this wide, and the pick hint is fitted to it.
     */
    private static final int COLUMN_WIDTH = 110;
    private static final int GOLD = 0xFFE7C25A;

    /**
     * Kept from the sync at init, so refresh can tell when the rights changed.
     */
    private boolean canAdd;
    private boolean canRemove;
    /** The edit a click on an item makes (its price or its removal), or null while clicks trade. */
    private Action picking;
    /**
     * Null when the player can't add; price() then uses the blank value.
     */
    private EditBox buy;
    private EditBox sell;
    private EditBox name;

    public ShopScreen() {
        super(false);
    }

    @Override
    protected void init() {
        super.init();
        ShopSyncPayload shop = ClientHooks.shop();
        canAdd = shop.canAdd();
        canRemove = shop.canRemove();
        // Every init starts with nothing picked and with new, empty boxes, so a rebuild drops
        // typed text and a pending pick.
        picking = null;
        buy = sell = name = null;
        // The column is anchored to the screen centre: rows run from y (buy, sell, add item, edit
        // price) down to the remove buttons at y + 154.
        int x = width / 2 + COLUMN;
        int y = height / 2 - 116;
        if (canAdd) {
            buy = box(x, y, "shop_admin_buy", 12);
            sell = box(x, y + 18, "shop_admin_sell", 12);
            // Sends an add-item edit for the showing category, with index 0 and the typed prices.
            button(x, y + 36, "shop_admin_add_item", b -> send(Action.ADD_ITEM, current(), 0, ""));
            button(x, y + 58, "shop_admin_edit_price", b -> pick(Action.EDIT_PRICE));
            // The payload carries at most 64 characters of text.
            name = box(x, y + 86, "shop_admin_name", 64);
            // A category add sends a null category and the name box's text.
            button(x, y + 104, "shop_admin_add_category", b -> send(Action.ADD_CATEGORY, null, 0, name.getValue()));
        }
        if (canRemove) {
            button(x, y + 132, "shop_admin_remove_item", b -> pick(Action.REMOVE_ITEM));
            // Removes whichever category tab is showing; with no categories it sends null.
            button(x, y + 154, "shop_admin_remove_category", b -> send(Action.REMOVE_CATEGORY, current(), 0, ""));
        }
    }

    private EditBox box(int x, int y, String key, int maxLength) {
        EditBox box = new EditBox(font, x, y, COLUMN_WIDTH, 15, Component.translatable("screen.ultimatemodadditions." + key));
        box.setHint(Component.translatable("screen.ultimatemodadditions." + key));
        // Text beyond the limit can't be typed into the box.
        box.setMaxLength(maxLength);
        return addRenderableWidget(box);
    }

    private void button(int x, int y, String key, Button.OnPress action) {
        addRenderableWidget(Button.builder(Component.translatable("screen.ultimatemodadditions." + key), action)
                .bounds(x, y, COLUMN_WIDTH, 20).build());
    }

    /** The category tab showing, or null when there are none. */
    private ResourceLocation current() {
        // selected can be past the end, for example when there are no categories, and then this
        // gives null.
        return selected < categories().size() ? categories().get(selected).id() : null;
    }

    /** Pressing the same edit again goes back to trading. */
    private void pick(Action action) {
        // Picking the other edit switches to it directly.
        picking = picking == action ? null : action;
    }

    private void send(Action action, ResourceLocation category, int index, String text) {
        // A price left blank keeps the item's price when editing (the server keeps a negative one) and is no
        // price when adding.
        double blank = action == Action.EDIT_PRICE ? -1 : 0;
        PacketDistributor.sendToServer(ShopActionPayload.edit(action, category, index, text,
                price(buy, blank), price(sell, blank)));
    }

    private static double price(EditBox box, double blank) {
        // For example " 12.5 " gives 12.5, while an empty, blank or unreadable value such as "abc"
        // gives the blank value.
        if (box == null || box.getValue().isBlank()) return blank;
        try {
            return Double.parseDouble(box.getValue().trim());
        } catch (NumberFormatException e) {
            return blank;
        }
    }

    @Override
    public void refresh(boolean reloaded) {
        super.refresh(reloaded);
        // The admin controls follow the nodes the latest sync carries.
        ShopSyncPayload shop = ClientHooks.shop();
        // A rebuild would reset the boxes and the pick, so it happens only when a right was gained
        // or lost.
        if (shop.canAdd() != canAdd || shop.canRemove() != canRemove) rebuildWidgets();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While an edit is picked, a click on an item makes it instead of a trade, once.
        int index = picking == null ? -1 : slotAt(mouseX, mouseY);
        // slotAt gives a negative index when the click is off the items, and the click then falls
        // through to the stand's own handling.
        if (index < 0) return super.mouseClicked(mouseX, mouseY, button);
        // The cell gives the category and index the server needs to find the item.
        Cell cell = cell(index);
        send(picking, cell.category(), cell.index(), "");
        // The pick is used once; the next item click trades again.
        picking = null;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 256 is escape: it drops a picked edit before it leaves search or closes the screen.
        if (keyCode == 256 && picking != null) {
            picking = null;
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        if (picking != null) {
            // The pick hint sits in the column below the buttons, at the centre's y + 64.
            MoneyScreens.fitted(graphics, font, Component.translatable(picking == Action.EDIT_PRICE
                            ? "screen.ultimatemodadditions.shop_admin_pick_price"
                            : "screen.ultimatemodadditions.shop_admin_pick_remove"),
                    width / 2 + COLUMN, height / 2 + 64, COLUMN_WIDTH, GOLD);
        }
    }
}
