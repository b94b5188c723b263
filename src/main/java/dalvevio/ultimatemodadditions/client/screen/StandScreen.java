/*
 * Client-side shop screen that draws the synced shop as a paged 5×4 grid and sends buy or sell
 * requests to the server on clicks. The grid shows either the selected category or search hits
 * from every category. The shared fields selected, page, searching and results decide what
 * viewSize and cell return, and slotAt, rendering, tooltips and clicks all read through those two
 * methods so they stay in agreement. init must run before setSearching or applySearchState,
 * because both use the search box and arrow buttons that init creates.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shop screen. Left-click buys one item (shift: a stack), right-click sells one (shift: up to
 * {@link #SELL_ALL}). The magnifier button toggles a search across all categories; escape closes
 * the search first.
 */
public class StandScreen extends Screen {
    private static final ResourceLocation STAND_TEXTURE =
            UMA.id("textures/gui/exchange_stand.png");
    private static final ResourceLocation TIENDITA_TEXTURE =
            UMA.id("textures/gui/shop_tiendita.png");
    /**
     * The texture is exactly twice the screen size (552×464 against 276×232), and renderBackground
     * scales the whole image down into that area.
     */
    private static final int TEXTURE_WIDTH = 552;
    private static final int TEXTURE_HEIGHT = 464;

    private static final int WIDTH = 276;
    private static final int HEIGHT = 232;
    /**
     * Grid origin and cell size are in screen pixels from left/top and are kept fractional, so
     * each cell edge is computed as a float and then truncated; column 4 starts at 65.5 + 4 ×
     * 29.18 = 182.22.
     */
    private static final float GRID_X = 65.5f;
    private static final float GRID_Y = 97.1f;
    private static final float CELL_WIDTH = 29.18f;
    private static final float CELL_HEIGHT = 113.72f / 4.0f;
    private static final int COLUMNS = 5;
    private static final int ROWS = 4;
    private static final int PER_PAGE = COLUMNS * ROWS;

    private static final int DARK = 0xFF2B2B2B;
    private static final int GOLD = 0xFFE7C25A;
    private static final int PRICE = 0xFFF2D064;
    /**
     * SELL_ALL is 2304, the sell quantity sent on a shift right-click.
     */
    private static final int SELL_ALL = 9 * 256;
    private static final int STACK = 64;
    /**
     * Caps search hits at 600, which is thirty full pages.
     */
    private static final int RESULT_LIMIT = PER_PAGE * 30;

    /**
     * index is the item's position in its category's list, not its position in the view, because
     * the trade payload identifies items by category id and that index.
     */
    protected record Cell(ResourceLocation category, int index, ShopItem item) {
    }

    private final ResourceLocation texture;
    private int left;
    private int top;
    /**
     * Can point past the end when there are no categories; items() and mouseClicked guard against
     * that.
     */
    protected int selected; // category tab index
    private int page; // page within the current view

    private boolean searching;
    private String query = "";
    private List<Cell> results = List.of();
    private EditBox searchBox;
    private net.minecraft.client.gui.components.Button previousCategory;
    private net.minecraft.client.gui.components.Button nextCategory;

    public StandScreen(boolean tiendita) {
        super(Component.translatable("screen.ultimatemodadditions.shop"));
        this.texture = tiendita ? TIENDITA_TEXTURE : STAND_TEXTURE;
    }

    protected List<ShopSyncPayload.Entry> categories() {
        return ClientHooks.shop().categories();
    }

    /**
     * Returns an empty list when selected is out of range, so viewSize is 0 and no cell can be
     * hovered or clicked.
     */
    private List<ShopItem> items() {
        return selected < categories().size() ? categories().get(selected).category().items()
                : List.of();
    }

    private int viewSize() {
        return searching ? results.size() : items().size();
    }

    /**
     * index is a view index; callers only pass values below viewSize, which keeps the category
     * lookup in range.
     */
    protected Cell cell(int index) {
        if (searching) {
            return results.get(index);
        }
        ShopSyncPayload.Entry entry = categories().get(selected);
        return new Cell(entry.id(), index, entry.category().items().get(index));
    }

    /**
     * Ceiling division with a floor of one page: 21 items give (21 + 19) / 20 = 2 pages, and 0
     * items give 1, so the counter reads 1/1.
     */
    private int pageCount() {
        return Math.max(1, (viewSize() + PER_PAGE - 1) / PER_PAGE);
    }

    @Override
    protected void init() {
        // Centres the fixed-size panel; init runs again on resize, so every widget is rebuilt from
        // these offsets.
        this.left = (this.width - WIDTH) / 2;
        this.top = (this.height - HEIGHT) / 2;

        // Category arrows
        this.previousCategory = addRenderableWidget(Button.builder(Component.literal("<"),
                b -> category(-1)).bounds(left + 56, top + 27, 14, 13).build());
        this.nextCategory = addRenderableWidget(Button.builder(Component.literal(">"),
                b -> category(1)).bounds(left + 206, top + 27, 14, 13).build());

        // Page arrows
        addRenderableWidget(Button.builder(Component.literal("<"), b -> page(-1))
                .bounds(left + 200, top + 217, 14, 13).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> page(1))
                .bounds(left + 246, top + 217, 14, 13).build());

        // Magnifier button
        Button lupa = addRenderableWidget(new Button(left + 12, top + 217, 20, 13, Component.empty(),
                button -> setSearching(!searching), supplier -> supplier.get()) {

            @Override
            protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY,
                    float partialTick) {
                super.renderWidget(graphics, mouseX, mouseY, partialTick);
                magnifier(graphics, getX() + 4, getY() + 2, isHoveredOrFocused());
            }
        });
        lupa.setTooltip(Tooltip.create(Component.translatable("screen.ultimatemodadditions.shop_search")));

        // Search box, shown in place of the category name while searching
        this.searchBox =
                new EditBox(this.font, left + 74, top + 25, 128, 15,
                        Component.translatable("screen.ultimatemodadditions.shop_search"));
        searchBox.setHint(Component.translatable("screen.ultimatemodadditions.shop_search"));
        searchBox.setMaxLength(40);
        // Each edit resets the view to the first page and recomputes the hits.
        searchBox.setResponder(text -> {
            query = text;
            page = 0;
            computeResults();
        });
        // Puts the kept query back into the new box, because init rebuilds widgets while the query
        // field survives.
        searchBox.setValue(query);
        addRenderableWidget(searchBox);
        // Widgets are recreated hidden or shown by default, so their visibility has to be matched
        // to the current search mode.
        applySearchState();
    }

    /** Magnifying glass */
    private static void magnifier(GuiGraphics graphics, int x, int y, boolean hovered) {
        int color = hovered ? 0xFFFFFFA0 : 0xFFE8E8E8;
        int shade = 0xFF303030;
        for (int dx = -5; dx <= 5; dx++) {
            for (int dy = -5; dy <= 5; dy++) {
                double distance = Math.sqrt(dx * dx + dy * dy);
                if (distance >= 2.9 && distance <= 4.2) {
                    graphics.fill(x + 5 + dx + 1, y + 4 + dy + 1, x + 5 + dx + 2, y + 4 + dy + 2,
                            shade);
                    graphics.fill(x + 5 + dx, y + 4 + dy, x + 5 + dx + 1, y + 4 + dy + 1, color);
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            graphics.fill(x + 9 + i, y + 8 + i, x + 11 + i, y + 10 + i, shade);
            graphics.fill(x + 8 + i, y + 7 + i, x + 10 + i, y + 9 + i, color);
        }
    }

    /**
     * Leaving search clears the query, box text and hits. Entering starts from page 0 and computes
     * hits, which stay empty until non-blank text is typed.
     */
    private void setSearching(boolean value) {
        searching = value;
        page = 0;
        if (!value) {
            query = "";
            searchBox.setValue("");
            results = List.of();
        } else {
            computeResults();
        }
        applySearchState();
    }

    /**
     * Focus moves to the box so keystrokes reach it while searching, and is dropped when leaving
     * search.
     */
    private void applySearchState() {
        searchBox.visible = searching;
        searchBox.active = searching;
        previousCategory.visible = !searching;
        nextCategory.visible = !searching;
        if (searching) {
            setFocused(searchBox);
            searchBox.setFocused(true);
        } else {
            searchBox.setFocused(false);
            setFocused(null);
        }
    }

    /**
     * Matches the trimmed, lowercased text against the lowercased display name or the registry id,
     * so "diamond" matches "minecraft:diamond". The cap is checked per item, so once 600 hits are
     * found no later item is added.
     */
    private void computeResults() {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        if (!searching || needle.isEmpty()) {
            results = List.of();
            return;
        }
        List<Cell> found = new ArrayList<>();
        for (ShopSyncPayload.Entry entry : categories()) {
            List<ShopItem> items = entry.category().items();
            for (int i = 0; i < items.size() && found.size() < RESULT_LIMIT; i++) {
                ShopItem item = items.get(i);
                String name = item.stack().getHoverName().getString().toLowerCase(Locale.ROOT);
                String id = BuiltInRegistries.ITEM.getKey(item.stack().getItem()).toString();
                if (name.contains(needle) || id.contains(needle)) {
                    found.add(new Cell(entry.id(), i, item));
                }
            }
        }
        results = found;
    }

    /**
     * With zero categories, min(selected, -1) gives -1 and max(0, -1) gives 0. Hits are rebuilt
     * before the page is clamped, so the page bound reflects the new view size.
     */
    public void refresh(boolean reloaded) {
        if (reloaded) {
            selected = Math.max(0, Math.min(selected, categories().size() - 1));
            computeResults();
            page = Math.min(page, pageCount() - 1);
        }
    }

    /**
     * Wraps in both directions: selected 0, direction -1 and count 5 give (0 - 1 + 5) % 5 = 4.
     */
    private void category(int direction) {
        int count = categories().size();
        if (count > 0) {
            selected = (selected + direction + count) % count;
            page = 0;
        }
    }

    private void page(int direction) {
        page = Math.max(0, Math.min(pageCount() - 1, page + direction));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape (key code 256) first closes the search instead of the screen; the screen only
        // closes on a later press.
        if (keyCode == 256 && searching) {
            setSearching(false);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Maps the cursor to a view index on the current page. An offset of x = 60, y = 30 lands in
     * column 2, row 1, giving page × 20 + 7. Points outside the grid, or past the last item, give
     * -1.
     */
    protected int slotAt(double mouseX, double mouseY) {
        double x = mouseX - left - GRID_X;
        double y = mouseY - top - GRID_Y;
        if (x < 0 || y < 0 || x >= CELL_WIDTH * COLUMNS || y >= CELL_HEIGHT * ROWS) {
            return -1;
        }
        int index = page * PER_PAGE + (int) (y / CELL_HEIGHT) * COLUMNS + (int) (x / CELL_WIDTH);
        return index < viewSize() ? index : -1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so the arrows and magnifier never also trigger a trade.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        int index = slotAt(mouseX, mouseY);
        // Only the left (0) and right (1) buttons trade; the category check avoids indexing an
        // empty category list.
        if (index < 0 || (!searching && selected >= categories().size()) || button > 1) {
            return false;
        }
        Cell cell = cell(index);
        boolean shift = hasShiftDown();
        if (button == 0) {
            PacketDistributor.sendToServer(ShopActionPayload.trade(ShopActionPayload.Action.BUY,
                    cell.category(), cell.index(), shift ? STACK : 1));
        } else {
            PacketDistributor.sendToServer(ShopActionPayload.trade(ShopActionPayload.Action.SELL,
                    cell.category(), cell.index(), shift ? SELL_ALL : 1));
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up (positive) moves to the previous page; page() clamps the result, so
        // scrolling past either end does nothing.
        page(-(int) Math.signum(scrollY));
        return true;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.blit(texture, left, top, WIDTH, HEIGHT, 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);

        if (!searching) {
            Component name = selected < categories().size()
                    ? Component.translatable(categories().get(selected).category().name())
                    : Component.empty();
            // Shrinks names wider than 120 px, e.g. a 160 px name scales to 0.75. Lifting by 4 ×
            // fit keeps the scaled text centred on the same line.
            float fit = Math.min(1f, 120f / Math.max(1, font.width(name)));
            graphics.pose().pushPose();
            graphics.pose().translate(left + 139, top + 33.5f - 4f * fit, 0);
            graphics.pose().scale(fit, fit, 1f);
            graphics.drawString(font, name, -font.width(name) / 2, 0, DARK, false);
            graphics.pose().popPose();
        }

        int size = viewSize();
        for (int i = 0; i < PER_PAGE; i++) {
            int index = page * PER_PAGE + i;
            if (index >= size) {
                break;
            }
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            float cellX = left + GRID_X + col * CELL_WIDTH;
            float cellY = top + GRID_Y + row * CELL_HEIGHT;
            // Computes the same hover index that clicks use, so the highlight always marks the
            // cell a click would trade.
            if (slotAt(mouseX, mouseY) == index) {
                graphics.fill((int) cellX + 1, (int) cellY + 1,
                        (int) (cellX + CELL_WIDTH) - 1, (int) (cellY + CELL_HEIGHT) - 1,
                        0x40ffffff);
            }
            ShopItem item = cell(index).item();
            graphics.renderItem(item.stack(), (int) (cellX + CELL_WIDTH / 2f - 8), (int) cellY + 2);
            if (item.buyable()) {
                // The grid shows a compact price; the tooltip shows the exact amount.
                MoneyScreens.fitted(graphics, font, Component.literal(compact(item.buy())),
                        (int) cellX + 3, (int) cellY + 19, 23, PRICE);
            }
        }

        box(graphics, left + 92, top + 216, 104, 13);
        Component balance = Component.translatable("screen.ultimatemodadditions.shop_balance",
                Money.format(Wealth.parse(ClientHooks.shop().balance())));
        // Same width fitting as the category name, with a 98 px limit inside the 104 px box.
        float balanceFit = Math.min(1f, 98f / Math.max(1, font.width(balance)));
        graphics.pose().pushPose();
        graphics.pose().translate(left + 144, top + 222.5f - 4f * balanceFit, 0);
        graphics.pose().scale(balanceFit, balanceFit, 1f);
        graphics.drawString(font, balance, -font.width(balance) / 2, 0, GOLD, true);
        graphics.pose().popPose();

        box(graphics, left + 217, top + 216, 28, 13);
        String pageText = (page + 1) + "/" + pageCount();
        graphics.drawString(font, pageText, left + 231 - font.width(pageText) / 2, top + 219,
                0xFFFFFFFF, true);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after super.render so it appears above the widgets and the grid.
        super.render(graphics, mouseX, mouseY, partialTick);
        int index = slotAt(mouseX, mouseY);
        if (index < 0) {
            return;
        }
        ShopItem item = cell(index).item();
        List<Component> lines =
                new ArrayList<>(Screen.getTooltipFromItem(minecraft, item.stack()));
        if (item.buyable()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.shop_tooltip_buy",
                    Money.format(cents(item.buy())))
                    .withStyle(ChatFormatting.GREEN));
        }
        if (item.sellable()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.shop_tooltip_sell",
                    Money.format(cents(item.sell())))
                    .withStyle(ChatFormatting.YELLOW));
        }
        lines.add(Component.translatable("screen.ultimatemodadditions.stand_hint")
                .withStyle(ChatFormatting.GRAY));
        graphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
    }

    private static void box(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.fill(x, y, x + w, y + h, 0xFF1E1E1E);
        graphics.renderOutline(x, y, w, h, 0xFF6E6B68);
    }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal form, so 1.15 becomes 115 rather
     * than 114. Rounding DOWN then drops fractions of a cent, e.g. 0.129 gives 12.
     */
    private static BigInteger cents(double mangos) {
        return BigDecimal.valueOf(mangos).multiply(BigDecimal.valueOf(100L))
                .setScale(0, RoundingMode.DOWN).toBigInteger();
    }

    /**
     * 2,500,000 gives "2.5M" and 12,340 gives "12.3k". Values below 10,000 keep their full digits,
     * so 9999 stays "9999".
     */
    private static String compact(double value) {
        if (value >= 1_000_000) {
            return trim(value / 1_000_000) + "M";
        }
        if (value >= 10_000) {
            return trim(value / 1_000) + "k";
        }
        return trim(value);
    }

    /**
     * Rounds half-up to one decimal and drops trailing zeros: 12.0 gives "12" and 3.25 gives
     * "3.3". toPlainString keeps 100.0 as "100" instead of the exponent form that
     * stripTrailingZeros produces.
     */
    private static String trim(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
