/*
 * Tests the recyclaim block: using it with an item in hand consumes one of the stack, or the whole
 * stack when sneaking, and drops experience orbs whose total depends on the item's value. The xp
 * helper collects and discards the orbs near the block after each use, so each check counts only
 * the latest drop. assertXp pairs a use with that count and a range. Values come from item tags,
 * durability and attack damage, rarity, stack size, food and enchantment levels, as the inline
 * figures trace.
 */
package net.alrono.block;

import static net.alrono.block.DisenchantingTest.bench;
import static net.alrono.block.DisenchantingTest.enchs;
import static net.alrono.block.DisenchantingTest.use;
import static org.junit.jupiter.api.Assertions.*;

import net.alrono.TestWorld;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class RecyclaimTest {
    /** The experience of the orbs around pos, which are taken out of the world. */
    static int xp(BlockPos pos) {
        int total = 0;
        // Discarding each counted orb keeps it out of the next call, since several items are
        // recycled in turn at the same block.
        for (ExperienceOrb orb : TestWorld.LEVEL.getEntitiesOfClass(ExperienceOrb.class, new AABB(pos).inflate(1))) {
            total += orb.getValue();
            orb.discard();
        }
        return total;
    }

    /** Recycles one of the stack and checks the XP lies in [min, max]: value v gives round(0.75 v) to round(1.35 v). */
    static void assertXp(int min, int max, ServerPlayer player, BlockPos pos, ItemStack stack) {
        use(player, pos, stack);
        int xp = xp(pos);
        assertTrue(xp >= min && xp <= max, stack + " gave " + xp);
    }

    @Test
    void aPlayerRecyclesOneIngotForXp() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.RECYCLAIM.get());
        ItemStack ingots = new ItemStack(Items.IRON_INGOT, 2);
        // A stack of two is left with one: a plain use takes a single item.
        assertEquals(InteractionResult.CONSUME, use(player, pos, ingots));
        assertEquals(1, ingots.getCount());
        int xp = xp(pos);
        // Value 8 gives 0.75 × 8 = 6 up to 1.35 × 8 = 10.8, rounded to 11.
        assertTrue(xp >= 6 && xp <= 11, "ingot (value 8) gave " + xp);
    }

    @Test
    void theValueFollowsTagsDurabilityRarityFoodAndEnchantments() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.RECYCLAIM.get());
        assertXp(1, 2, player, pos, new ItemStack(Items.STICK));
        // 30 × 0.75 = 22.5 rounds up to 23 and 30 × 1.35 = 40.5 rounds to 41.
        assertXp(23, 41, player, pos, new ItemStack(Items.DIAMOND)); // c:gems: 30
        // sqrt(250) * 0.85 = 13.44, plus 1.5 x attack damage 5: 20.94
        assertXp(16, 28, player, pos, new ItemStack(Items.IRON_SWORD));
        ItemStack worn = new ItemStack(Items.IRON_SWORD);
        worn.setDamageValue(249); // health floored at 0.15: 13.44 * 0.4475 + 7.5 = 13.51
        // Bounds from 13.51: 10.13 rounds to 10 and 18.24 to 18.
        assertXp(10, 18, player, pos, worn);
        ItemStack epic = new ItemStack(Items.STICK);
        epic.set(DataComponents.RARITY, Rarity.EPIC); // 1 x 10
        assertXp(8, 14, player, pos, epic);
        assertXp(15, 27, player, pos, new ItemStack(Items.MILK_BUCKET)); // stacks to 1: 20
        assertXp(3, 5, player, pos, new ItemStack(Items.ENDER_PEARL)); // stacks to 16: 3.5
        assertXp(4, 6, player, pos, new ItemStack(Items.BREAD)); // 1 + 5 * 0.4 + 6 * 0.3 = 4.8
        ItemStack sharp = new ItemStack(Items.IRON_SWORD);
        sharp.set(DataComponents.ENCHANTMENTS, enchs("sharpness", 5)); // 20.94 + 5 * 3.5
        // 20.94 + 17.5 = 38.44, with bounds 28.83 rounded to 29 and 51.89 to 52.
        assertXp(29, 52, player, pos, sharp);
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.STORED_ENCHANTMENTS, enchs("mending", 1, "unbreaking", 3)); // uncommon 2, stacks to 1: 20, + 4 * 3.5
        // 20 + 14 = 34, with bounds 25.5 rounded up to 26 and 45.9 to 46.
        assertXp(26, 46, player, pos, book);
    }

    @Test
    void sneakingRecyclesTheWholeStack() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.RECYCLAIM.get());
        // Sneaking switches from one item to the whole stack.
        player.setShiftKeyDown(true);
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 3);
        use(player, pos, diamonds);
        assertTrue(diamonds.isEmpty());
        int xp = xp(pos);
        // Three times the single-diamond bounds: 69 to 123.
        assertTrue(xp >= 3 * 23 && xp <= 3 * 41, "3 diamonds gave " + xp);
    }
}
