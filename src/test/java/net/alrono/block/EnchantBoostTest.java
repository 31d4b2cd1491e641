/*
 * Tests the enchantment-boost bench: a player uses it with an enchanted sword or book in hand, and
 * each enchantment below its maximum goes up one level in exchange for emeralds from the
 * inventory. Bench setup, the enchantment builder, the use call and the last chat message come
 * from the disenchanting tests' helpers, and each test places its own bench in a fresh area. The
 * expected costs fit five emeralds per current level of each raised enchantment. A refusal leaves
 * the item and the emeralds as they were and sends one message.
 */
package net.alrono.block;

import static net.alrono.block.DisenchantingTest.bench;
import static net.alrono.block.DisenchantingTest.enchs;
import static net.alrono.block.DisenchantingTest.lastMessage;
import static net.alrono.block.DisenchantingTest.use;
import static org.junit.jupiter.api.Assertions.*;

import net.alrono.TestWorld;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class EnchantBoostTest {
    /**
     * Builds an iron sword whose enchantments component holds the alternating id/level pairs, e.g.
     * sword("unbreaking", 1) gives Unbreaking I.
     */
    static ItemStack sword(Object... idLevels) {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.set(DataComponents.ENCHANTMENTS, enchs(idLevels));
        return sword;
    }

    @Test
    void aPlayerRaisesEachEnchantmentBelowItsMaximumForEmeralds() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.ENCHANT_BOOST.get());
        player.getInventory().setItem(1, new ItemStack(Items.EMERALD, 20));
        // Unbreaking III is already at its maximum, so only Sharpness moves from 3 to 4, at 3 × 5
        // = 15 emeralds, leaving 20 - 15 = 5.
        assertEquals(InteractionResult.CONSUME, use(player, pos, sword("sharpness", 3, "unbreaking", 3)));
        assertEquals(enchs("sharpness", 4, "unbreaking", 3), player.getMainHandItem().get(DataComponents.ENCHANTMENTS));
        assertEquals(5, player.getInventory().getItem(1).getCount());
        assertEquals("Enchantment upgraded successfully! (-15 Emeralds)", lastMessage(player));
    }

    @Test
    void booksPayFromEverySlotAndCreativePlayersPayNothing() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.ENCHANT_BOOST.get());
        Inventory inventory = player.getInventory();
        inventory.setItem(3, new ItemStack(Items.EMERALD, 10));
        inventory.setItem(40, new ItemStack(Items.EMERALD, 64)); // the offhand
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.STORED_ENCHANTMENTS, enchs("sharpness", 1, "efficiency", 4, "mending", 1));
        use(player, pos, book);
        assertEquals(enchs("sharpness", 2, "efficiency", 5, "mending", 1), player.getMainHandItem().get(DataComponents.STORED_ENCHANTMENTS));
        // Slot 3 holds fewer than the 25 needed, so the expected counts show it is drained first
        // and the offhand pays the remaining 15.
        assertTrue(inventory.getItem(3).isEmpty());
        assertEquals(64 - 15, inventory.getItem(40).getCount());
        assertEquals("Enchantment upgraded successfully! (-25 Emeralds)", lastMessage(player));

        inventory.setItem(40, new ItemStack(Items.EMERALD, 3));
        // In creative the upgrade still happens and the message still names the cost, yet the 3
        // offhand emeralds, fewer than the 5 asked, stay put.
        player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        use(player, pos, sword("unbreaking", 1));
        assertEquals(enchs("unbreaking", 2), player.getMainHandItem().get(DataComponents.ENCHANTMENTS));
        assertEquals(3, inventory.getItem(40).getCount());
        assertEquals("Enchantment upgraded successfully! (-5 Emeralds)", lastMessage(player));
    }

    @Test
    void tooFewEmeraldsAllAtMaximumOrAnEmptyBookChangeNothing() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.ENCHANT_BOOST.get());
        // Fourteen is one short of the 15 that Sharpness 3 to 4 costs.
        player.getInventory().setItem(1, new ItemStack(Items.EMERALD, 14));
        ItemStack sword = sword("sharpness", 3, "unbreaking", 3);
        assertEquals(InteractionResult.CONSUME, use(player, pos, sword));
        assertEquals("You do not have enough emeralds! Required: 15 Emeralds (You have: 14).", lastMessage(player));
        // The very same stack stays in the hand, so a refusal does not replace it.
        assertSame(sword, player.getMainHandItem());
        assertEquals(enchs("sharpness", 3, "unbreaking", 3), sword.get(DataComponents.ENCHANTMENTS));
        assertEquals(14, player.getInventory().getItem(1).getCount());

        sword = sword("sharpness", 5, "mending", 1);
        assertEquals(InteractionResult.CONSUME, use(player, pos, sword));
        assertEquals("This enchanted book is already at the maximum level!", lastMessage(player));
        assertEquals(enchs("sharpness", 5, "mending", 1), player.getMainHandItem().get(DataComponents.ENCHANTMENTS));
        assertEquals(14, player.getInventory().getItem(1).getCount());

        // A plain enchanted book carries an empty stored-enchantments component, which the bench
        // rejects with its own message.
        assertEquals(InteractionResult.CONSUME, use(player, pos, new ItemStack(Items.ENCHANTED_BOOK)));
        assertEquals("This enchanted book does not have any enchantments.", lastMessage(player));
        assertEquals(ItemEnchantments.EMPTY, player.getMainHandItem().get(DataComponents.STORED_ENCHANTMENTS));
        // Three refused attempts, three messages in total: each attempt sends exactly one.
        assertEquals(3, player.getClientMessages().size());
    }
}
