/*
 * Tests the deconstructor block. Using it with an item takes the held items and drops the
 * ingredients of a recipe that makes them, with a green message. Base materials, items without a
 * usable recipe and stacks smaller than the recipe's output are refused with a message, and the
 * stack is kept. Sneaking takes as many full batches as the stack holds. The helpers come from
 * DisenchantingTest.
 */
package net.alrono.block;

import static net.alrono.block.DisenchantingTest.bench;
import static net.alrono.block.DisenchantingTest.drops;
import static net.alrono.block.DisenchantingTest.lastMessage;
import static net.alrono.block.DisenchantingTest.names;
import static net.alrono.block.DisenchantingTest.use;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.alrono.TestWorld;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class DeconstructorTest {
    @Test
    void aPlayerGetsBackTheIngredientsOfAPickaxe() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.DECONSTRUCTOR.get());
        // The single pickaxe is taken, so the hand is empty afterwards.
        assertEquals(InteractionResult.CONSUME, use(player, pos, new ItemStack(Items.IRON_PICKAXE)));
        assertTrue(player.getMainHandItem().isEmpty());
        // the c:ingots slots give the tag's first item
        assertEquals(List.of("2 stick", "3 iron_ingot"), names(drops(pos)));
        assertEquals("§aDeconstructed 1x item.minecraft.iron_pickaxe!", lastMessage(player));
    }

    /** Holding count of item, the player is refused with the message and keeps the stack. */
    static void assertRefused(String message, ServerPlayer player, BlockPos pos, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        assertEquals(InteractionResult.CONSUME, use(player, pos, stack));
        assertEquals(message, lastMessage(player));
        assertEquals(count, stack.getCount());
        assertEquals(List.of(), drops(pos));
    }

    @Test
    void baseMaterialsItemsWithoutARecipeAndTooFewItemsAreRefused() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.DECONSTRUCTOR.get());
        String no = "This item cannot be deconstructed.";
        assertRefused(no, player, pos, Items.IRON_INGOT, 1); // c:ingots, though nine nuggets make one
        assertRefused(no, player, pos, Items.GLASS, 1);
        assertRefused(no, player, pos, Items.OAK_PLANKS, 4); // only a recipe that unpacks one log
        // A batch of sticks is 4, so 3 is too few; the message names the needed count.
        assertRefused("You need at least 4x item.minecraft.stick to deconstruct this.", player, pos, Items.STICK, 3);
    }

    @Test
    void sneakingTakesEveryFullBatchAndSelfUsingRecipesAreSkipped() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.DECONSTRUCTOR.get());
        player.setShiftKeyDown(true);
        ItemStack sticks = new ItemStack(Items.STICK, 10);
        // Sneaking with 10 sticks takes two batches of 4 and leaves 2. The 8 sticks give 4 planks.
        use(player, pos, sticks);
        assertEquals(2, sticks.getCount());
        assertEquals(List.of("4 oak_planks"), names(drops(pos)));
        assertEquals("§aDeconstructed 8x item.minecraft.stick!", lastMessage(player));

        player.setShiftKeyDown(false);
        use(player, pos, new ItemStack(Items.WHITE_WOOL, 2)); // dye_white_wool takes a white wool
        // Without sneaking one of the two wools is taken, and the four-string recipe is used.
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(List.of("4 string"), names(drops(pos)));
    }
}
