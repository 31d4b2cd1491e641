/*
 * Client-screen tests for the mod's machines. Each test places a block as a player, opens it with
 * an empty hand and renders the client screen into a GuiGraphics whose pixels and drawn text the
 * test then reads. The helpers check that energy bars have the expected number of filled pixels,
 * that every menu slot lies on a slot face the screen drew, and that shift-clicking moves stacks
 * between the block and the player's hotbar. The Vitality Node test also clicks the screen's
 * button and follows the aura through the saved data and the block entity.
 */
package net.alrono.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.alrono.TestWorld;
import net.alrono.block.VitalityNodeHandler.VitalityNodeSavedData;
import net.alrono.block.entity.CollectorBlockEntity;
import net.alrono.block.entity.VandakBlockEntity;
import net.alrono.block.entity.VitalityNodeBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class ScreensTest {
    static {
        // Ticking zero times only triggers the TestWorld class's setup before any test in this
        // class runs.
        TestWorld.tick(0);
    }

    /** A stack of the item, carrying "Energy" unless energy is negative. */
    static ItemStack charged(ItemLike item, int energy) {
        ItemStack stack = new ItemStack(item);
        // A negative energy leaves the stack without custom data, which is how a stack that was
        // never charged looks.
        if (energy >= 0) CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", energy));
        return stack;
    }

    /** The player places the stack at pos on a stone floor. */
    static void place(ServerPlayer player, BlockPos pos, ItemStack stack) {
        TestWorld.LEVEL.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Using the item on the stone puts the block at pos, as in VandakTest.place.
        TestWorld.use(player, pos.below());
    }

    /** The player uses the block with an empty hand; the client's screen of that type opens over a client menu. */
    static <S extends AbstractContainerScreen<?>> S open(ServerPlayer player, BlockPos pos, Class<S> type) {
        // The hand is expected to be empty here. A held block item would be placed instead of
        // opening the screen.
        TestWorld.use(player, pos);
        S screen = assertInstanceOf(type, Minecraft.getInstance().screen);
        // The client builds its own menu object. Only the container id ties it to the server's
        // menu.
        assertNotSame(player.containerMenu, screen.getMenu());
        assertEquals(player.containerMenu.containerId, screen.getMenu().containerId);
        return screen;
    }

    static GuiGraphics draw(AbstractContainerScreen<?> screen, int mouseX, int mouseY) {
        // A canvas the size of the GUI, rendered with partial tick 0. Tests read its pixels
        // through image() and its strings through drawnText.
        GuiGraphics g = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        screen.render(g, mouseX, mouseY, 0);
        return g;
    }

    /** Pixels of the row from x over width that are (same) or are not the colour. */
    static int count(GuiGraphics g, int x, int y, int width, int colour, boolean same) {
        int n = 0;
        // With same set to false the count gives the filled part of a bar: every pixel in the row
        // that differs from the bar's background.
        for (int i = 0; i < width; i++) if ((g.image().getRGB(x + i, y) == colour) == same) n++;
        return n;
    }

    /** Every slot of the menu lies on a slot face the screen drew (its corners, clear of item squares and counts). */
    static void assertSlotsOnFaces(AbstractContainerScreen<?> screen, GuiGraphics g, int left, int top, int face, int slots) {
        // The slot count must match exactly, so an added or removed slot fails the check before
        // any pixel is read.
        assertEquals(slots, screen.getMenu().slots.size());
        for (Slot slot : screen.getMenu().slots) {
            // Tests the top-left pixel of the slot and the one 15 pixels to its right. These
            // corners stay clear of item icons and stack counts.
            assertEquals(face, g.image().getRGB(left + slot.x, top + slot.y), "slot " + slot.index);
            assertEquals(face, g.image().getRGB(left + slot.x + 15, top + slot.y), "slot " + slot.index);
        }
    }

    /** Shift-click moves a stack from block slot 5 to the last hotbar slot, and from there back to block slot 0. */
    static void assertShiftClickMoves(ServerPlayer player, Container block) {
        AbstractContainerMenu menu = player.containerMenu;
        // Three diamonds go in block slot 5, which is also menu slot 5, because the block's slots
        // come first in the menu.
        block.setItem(5, new ItemStack(Items.DIAMOND, 3));
        assertEquals(3, menu.quickMoveStack(player, 5).getCount());
        assertTrue(block.getItem(5).isEmpty());
        // Player inventory slot 8 is the last hotbar slot.
        assertEquals(3, player.getInventory().getItem(8).getCount());
        // Menu slot 131 is the last of the 132 slots. It must hold hotbar slot 8 for the stack to
        // come back.
        assertEquals(3, menu.quickMoveStack(player, 131).getCount());
        assertTrue(player.getInventory().getItem(8).isEmpty());
        // The stack goes back to the first block slot, not to slot 5 where it came from.
        assertSame(Items.DIAMOND, block.getItem(0).getItem());
        assertEquals(3, block.getItem(0).getCount());
    }

    /** The 230x286 grid machines: bar at (7, 18), 214 px inside, text and tooltip from the block entity. */
    static void assertGridMachine(ItemLike block, Class<? extends AbstractContainerScreen<?>> type, int energy, int fill, int barBg, int face, String text, String... tooltip) {
        BlockPos a = TestWorld.area(), pos = a.offset(2, 0, 0);
        ServerPlayer player = TestWorld.player(a);
        place(player, pos, charged(block, energy));
        AbstractContainerScreen<?> screen = open(player, pos, type);
        // The 230 by 286 background is centred, so left and top turn the menu's slot coordinates
        // into screen pixels.
        int left = (screen.width - 230) / 2, top = (screen.height - 286) / 2;
        GuiGraphics g = draw(screen, 0, 0);
        assertTrue(g.drawnText.contains(text), g.drawnText.toString());
        // The fill is counted along the row one pixel inside the bar.
        assertEquals(fill, count(g, left + 8, top + 19, 214, barBg, false));
        assertSlotsOnFaces(screen, g, left, top, face, 132);
        // Drawn again with the mouse over the bar, the tooltip lines must all appear in the drawn
        // text.
        assertTrue(draw(screen, left + 20, top + 25).drawnText.containsAll(List.of(tooltip)));
        // The block entity must be a Container so the shift-click check can fill its slots
        // directly.
        assertShiftClickMoves(player, (Container) TestWorld.LEVEL.getBlockEntity(pos));
    }

    @Test
    void collectorScreenDrawsItsSlotsWhereTheMenuPutsThem() {
        BlockPos a = TestWorld.area(), pos = a.offset(2, 0, 0);
        ServerPlayer player = TestWorld.player(a);
        place(player, pos, new ItemStack(AlronoModBlocks.COLLECTOR.get()));
        CollectorGuiScreen screen = open(player, pos, CollectorGuiScreen.class);
        CollectorBlockEntity be = (CollectorBlockEntity) TestWorld.LEVEL.getBlockEntity(pos);
        // The item is put straight into the block entity. The test expects the render that follows
        // to show it.
        be.setItem(13, new ItemStack(Items.DIAMOND));
        int left = (screen.width - 230) / 2, top = (screen.height - 286) / 2;
        GuiGraphics g = draw(screen, 0, 0);
        assertSlotsOnFaces(screen, g, left, top, 0xFF1E1230, 132);
        // Slot 13 is row 1, column 1 of the grid; its neighbour 12 stays bare.
        assertNotEquals(0xFF1E1230, g.image().getRGB(left + 7 + 18 + 8, top + 36 + 18 + 8));
        assertEquals(0xFF1E1230, g.image().getRGB(left + 7 + 8, top + 36 + 18 + 8));
        // Cleared so the shift-click check starts with an empty block apart from the slot 5 it
        // fills.
        be.setItem(13, ItemStack.EMPTY);
        assertShiftClickMoves(player, be);
    }

    @Test
    void cultivatorScreenDrawsTheEnergyOfThePlacedItem() {
        // 13,750,000 of 27,500,000 is 50%, so 107 of the 214 px. The text drops the last digit of
        // 13.75 instead of rounding it.
        assertGridMachine(AlronoModBlocks.CULTIVATOR.get(), CultivatorGuiScreen.class, 13_750_000, 107, 0xFF050D08, 0xFF0E1F15,
                "13,7 MFE / 27,5 MFE (50.0%)", "§a§lCultivator", "§7Raw: §f13,750,000 §7/ §f27,500,000 FE", "§7Buffer: §a50.0%");
    }

    @Test
    void pluckorScreenDrawsTheEnergyOfThePlacedItem() {
        // A quarter of 214 px is 53.5, and the test expects 54 filled pixels.
        assertGridMachine(AlronoModBlocks.PLUCKOR.get(), PluckorGuiScreen.class, 6_875_000, 54, 0xFF0D0A05, 0xFF1C140C,
                "6,8 MFE / 27,5 MFE (25.0%)", "§6§lPluckor", "§7Raw: §f6,875,000 §7/ §f27,500,000 FE", "§7Buffer: §a25.0%");
    }

    @Test
    void solarPanelScreenDrawsWhatItsTierGenerated() {
        BlockPos a = TestWorld.area(), pos = a.offset(2, 0, 0);
        ServerPlayer player = TestWorld.player(a);
        // Day time 1000 puts the 450 ticks of generation in daylight.
        TestWorld.LEVEL.setDayTime(1000);
        place(player, pos, new ItemStack(AlronoModBlocks.ELITE_SOLAR_PANEL.get()));
        TestWorld.tick(450);
        SolarPanelScreen screen = open(player, pos, SolarPanelScreen.class);
        // The client menu refers to the same block entity object as the server level.
        assertSame(TestWorld.LEVEL.getBlockEntity(pos), screen.getMenu().getBlockEntity());
        int left = (screen.width - 176) / 2, top = (screen.height - 166) / 2;
        GuiGraphics g = draw(screen, 0, 0);
        // 450 ticks of 67 FE in 400 kFE: 7.54%, 11 of the bar's 152 px.
        assertTrue(g.drawnText.containsAll(List.of("§b§lElite Solar Panel", "30,1 kFE / 400 kFE (7.5%)", "§7Max Output: §b512 FE/t")), g.drawnText.toString());
        // The solar panel's bar row starts at (12, 30) and is 152 px wide.
        assertEquals(11, count(g, left + 12, top + 30, 152, 0xFF0B0C12, false));
        // 36 slots: the player's inventory and hotbar.
        assertSlotsOnFaces(screen, g, left, top, 0xFF0E0F16, 36);
        assertTrue(draw(screen, left + 20, top + 30).drawnText.containsAll(List.of("§fEnergy: §e30,1 kFE §7/ §6400 kFE", "§7Raw: §f30,150 §7/ §f400,000 FE", "§7Charge: §a7.5%")));
    }

    @Test
    void vandakScreenFollowsTheEnergyItReceives() {
        BlockPos a = TestWorld.area(), pos = a.offset(2, 0, 0);
        ServerPlayer player = TestWorld.player(a);
        place(player, pos, charged(AlronoModBlocks.VANDAK.get(), 40_150_000));
        VandakScreen screen = open(player, pos, VandakScreen.class);
        assertInstanceOf(VandakBlockEntity.class, screen.getMenu().getBlockEntity());
        int left = (screen.width - 176) / 2, top = (screen.height - 174) / 2;
        GuiGraphics g = draw(screen, 0, 0);
        assertTrue(g.drawnText.contains("40,1 MFE / 80,3 MFE (50.0%)"), g.drawnText.toString());
        // 40,150,000 of 80,300,000 is exactly half, so 74 of the 148 px.
        assertEquals(74, count(g, left + 14, top + 29, 148, 0xFF050B10, false));
        assertSlotsOnFaces(screen, g, left, top, 0xFF0F1F2C, 36);
        // The screen reads the block entity each frame: a million FE more shows at once.
        assertEquals(1_000_000, TestWorld.LEVEL.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).receiveEnergy(1_000_000, false));
        g = draw(screen, left + 20, top + 30);
        // 41,150,000 / 80,300,000 is 51.245%, shown as 51.2%.
        assertTrue(g.drawnText.containsAll(List.of("41,1 MFE / 80,3 MFE (51.2%)", "§7Raw: §f41,150,000 §7/ §f80,300,000 FE", "§7Buffer: §a51.2%")), g.drawnText.toString());
    }

    @Test
    void vitalityNodeButtonTogglesTheAura() {
        BlockPos a = TestWorld.area(), pos = a.offset(7, 0, 0);
        ServerPlayer player = TestWorld.player(a);
        place(player, pos, charged(AlronoModBlocks.VITALITY_NODE.get(), 20_075_000));
        VitalityNodeScreen screen = open(player, pos, VitalityNodeScreen.class);
        VitalityNodeBlockEntity node = (VitalityNodeBlockEntity) TestWorld.LEVEL.getBlockEntity(pos);
        VitalityNodeSavedData data = VitalityNodeSavedData.get(TestWorld.LEVEL);
        // (bx, by) is a point on the aura button, 88 and 58 pixels from the screen's corner.
        int left = (screen.width - 176) / 2, top = (screen.height - 174) / 2, bx = left + 88, by = top + 58;
        GuiGraphics g = draw(screen, 0, 0);
        assertTrue(g.drawnText.containsAll(List.of("20,0 MFE / 80,3 MFE (25.0%)", "§cAURA INACTIVE")), g.drawnText.toString());
        // 20,075,000 is a quarter of 80,300,000, so 37 of 148 px.
        assertEquals(37, count(g, left + 14, top + 28, 148, 0xFF081812, false));
        // The pixel at (14, 50) shows the aura state. It changes colour once the aura is on.
        assertEquals(0xFF2B1014, g.image().getRGB(left + 14, top + 50));
        assertSlotsOnFaces(screen, g, left, top, 0xFF14362A, 36);
        // A right click on the button and a left click on the bar leave the aura alone.
        screen.mouseClicked(bx, by, 1);
        screen.mouseClicked(left + 20, top + 30, 0);
        assertFalse(data.isActive(pos));
        // On: the node joins the saved set, and the handler switches it on at its next tick.
        assertTrue(screen.mouseClicked(bx, by, 0));
        assertTrue(data.isActive(pos));
        TestWorld.tick(1);
        assertTrue(node.isActive());
        g = draw(screen, 0, 0);
        assertTrue(g.drawnText.contains("§aAURA ACTIVE"));
        assertEquals(0xFF144734, g.image().getRGB(left + 14, top + 50));
        // One active tick cost 50 FE.
        assertEquals(20_074_950, node.getEnergyStored());
        // Off: at once, and the next tick drains nothing.
        assertTrue(screen.mouseClicked(bx, by, 0));
        // Switching off updates both the saved set and the block entity in the same click, with no
        // tick needed.
        assertFalse(data.isActive(pos));
        assertFalse(node.isActive());
        TestWorld.tick(1);
        assertEquals(20_074_950, node.getEnergyStored());
        assertTrue(draw(screen, 0, 0).drawnText.contains("§cAURA INACTIVE"));
    }

    @Test
    void machineItemsDrawTheirEnergyBar() {
        BlockPos a = TestWorld.area(), pos = a.offset(2, 0, 0);
        ServerPlayer player = TestWorld.player(a);
        place(player, pos, new ItemStack(AlronoModBlocks.VANDAK.get()));
        VandakScreen screen = open(player, pos, VandakScreen.class);
        // Expected filled pixels of each item's 13 px bar: half of 13 (6.5) shows as 7, a full
        // node as 13, and 2,750,000 of 27,500,000 (10%, or 1.3 px) as 1. The Pluckor with no
        // Energy tag shows 0.
        int[] widths = {7, 13, 1, 0};
        player.getInventory().setItem(0, charged(AlronoModBlocks.VANDAK.get(), 40_150_000));
        player.getInventory().setItem(1, charged(AlronoModBlocks.VITALITY_NODE.get(), 80_300_000));
        player.getInventory().setItem(2, charged(AlronoModBlocks.CULTIVATOR.get(), 2_750_000));
        // -1 leaves the Pluckor stack without custom data.
        player.getInventory().setItem(3, charged(AlronoModBlocks.PLUCKOR.get(), -1));
        int left = (screen.width - 176) / 2, top = (screen.height - 174) / 2;
        GuiGraphics g = draw(screen, 0, 0);
        for (int i = 0; i < 4; i++) {
            // The hotbar slot i is at (8 + 18 i, 148); the bar is 13 px at (x + 2, y + 13), its fill the top row.
            int x = left + 8 + 18 * i + 2, y = top + 148 + 13;
            assertEquals(widths[i], count(g, x, y, 13, 0xFF00E5FF, true), "item " + i);
            assertEquals(13 - widths[i], count(g, x, y, 13, 0xFF000000, true), "item " + i);
            // The row below the fill must be all black.
            assertEquals(13, count(g, x, y + 1, 13, 0xFF000000, true), "item " + i);
        }
    }
}
