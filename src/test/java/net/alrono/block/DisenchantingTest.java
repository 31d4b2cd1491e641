/*
 * Tests the disenchanting block and holds helpers used by the other block tests: a player beside a
 * placed block, using it with a held stack, gathering and naming the drops, and reading the last
 * chat message. The block turns each enchantment into its own enchanted book dropped near it. It
 * clears the item's enchantments and repair cost. From a stack it splits off one item, it turns
 * enchanted books into plain books, and it refuses unenchanted items in red.
 */
package net.alrono.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.alrono.TestWorld;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class DisenchantingTest {
    static Holder<Enchantment> ench(String id) {
        // Vanilla enchantments are looked up in the server's registry; orElseThrow fails the test
        // if an id is missing.
        return TestWorld.SERVER.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id))).orElseThrow();
    }

    /** Enchantments from id, level pairs. */
    static ItemEnchantments enchs(Object... idLevels) {
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        // Arguments alternate id and level, as in enchs("sharpness", 5, "unbreaking", 3). A wrong
        // type fails with a ClassCastException, and an odd count with an index error.
        for (int i = 0; i < idLevels.length; i += 2) enchantments.set(ench((String) idLevels[i]), (Integer) idLevels[i + 1]);
        return enchantments.toImmutable();
    }

    /** A player two blocks south of pos, who has placed the block at pos. */
    static ServerPlayer bench(BlockPos pos, Block block) {
        // The player stands two blocks toward positive z, within reach of the block.
        ServerPlayer player = TestWorld.player(pos.offset(0, 0, 2));
        TestWorld.place(player, pos, block);
        assertSame(block, TestWorld.LEVEL.getBlockState(pos).getBlock());
        return player;
    }

    static InteractionResult use(ServerPlayer player, BlockPos pos, ItemStack held) {
        // The held stack is the very object put in the hand, so callers can inspect it after use.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return TestWorld.use(player, pos);
    }

    /** The stacks of the item entities around pos, which are taken out of the world. */
    static List<ItemStack> drops(BlockPos pos) {
        List<ItemStack> out = new ArrayList<>();
        // The search box is the block at pos grown by 1 on every side. The entities are discarded,
        // so a later call sees only new drops.
        for (ItemEntity e : TestWorld.LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1))) {
            out.add(e.getItem());
            e.discard();
        }
        return out;
    }

    /** "count id" of each stack, sorted. */
    static List<String> names(List<ItemStack> stacks) {
        // Sorting makes the result independent of the order entities are found, for example "2
        // stick" before "3 iron_ingot".
        return stacks.stream().map(s -> s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).sorted().toList();
    }

    static String lastMessage(ServerPlayer player) {
        List<Component> messages = player.getClientMessages();
        // This needs at least one message, or the index is out of range.
        return messages.get(messages.size() - 1).getString();
    }

    static Set<ItemEnchantments> books(List<ItemStack> drops) {
        Set<ItemEnchantments> out = new HashSet<>();
        for (ItemStack book : drops) {
            assertEquals("1 enchanted_book", names(List.of(book)).get(0));
            out.add(book.get(DataComponents.STORED_ENCHANTMENTS));
        }
        // The set is as large as the list only if no two books carry the same enchantments.
        assertEquals(drops.size(), out.size());
        return out;
    }

    @Test
    void aSwordGivesOneBookPerEnchantmentAndLosesThem() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.DISENCHANTING.get());
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.set(DataComponents.ENCHANTMENTS, enchs("sharpness", 5, "unbreaking", 3));
        sword.set(DataComponents.REPAIR_COST, 3);
        assertEquals(InteractionResult.CONSUME, use(player, pos, sword));
        // The sword is changed in place and stays in the hand.
        assertSame(sword, player.getMainHandItem());
        assertEquals(ItemEnchantments.EMPTY, sword.get(DataComponents.ENCHANTMENTS));
        assertEquals(0, sword.get(DataComponents.REPAIR_COST));
        assertEquals(Set.of(enchs("sharpness", 5), enchs("unbreaking", 3)), books(drops(pos)));
    }

    @Test
    void aStackGivesUpOneItemAndBooksBecomePlainBooks() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.DISENCHANTING.get());
        ItemStack sticks = new ItemStack(Items.STICK, 3);
        sticks.set(DataComponents.ENCHANTMENTS, enchs("efficiency", 2));
        use(player, pos, sticks);
        // From a stack of 3, one stick is split off and disenchanted into inventory slot 1, while
        // the other 2 keep their enchantment.
        assertEquals(2, player.getMainHandItem().getCount());
        assertEquals(enchs("efficiency", 2), player.getMainHandItem().get(DataComponents.ENCHANTMENTS));
        assertTrue(ItemStack.matches(new ItemStack(Items.STICK), player.getInventory().getItem(1)));
        assertEquals(Set.of(enchs("efficiency", 2)), books(drops(pos)));

        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.STORED_ENCHANTMENTS, enchs("sharpness", 5, "mending", 1));
        use(player, pos, book);
        // A single enchanted book becomes a plain book, and each of its two enchantments gets its
        // own book.
        assertTrue(ItemStack.matches(new ItemStack(Items.BOOK), player.getMainHandItem()));
        assertEquals(Set.of(enchs("sharpness", 5), enchs("mending", 1)), books(drops(pos)));

        // Clearing frees slot 1 again, so the plain book split from the pair of books lands there.
        player.getInventory().clearContent();
        use(player, pos, book.copyWithCount(2));
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(enchs("sharpness", 5, "mending", 1), player.getMainHandItem().get(DataComponents.STORED_ENCHANTMENTS));
        assertTrue(ItemStack.matches(new ItemStack(Items.BOOK), player.getInventory().getItem(1)));
        assertEquals(2, drops(pos).size());
    }

    @Test
    void anUnenchantedItemGetsTheRedMessage() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = bench(pos, AlronoModBlocks.DISENCHANTING.get());
        ItemStack stick = new ItemStack(Items.STICK);
        assertEquals(InteractionResult.CONSUME, use(player, pos, stick));
        // The player is new, so its first message is the one this use sent.
        Component message = player.getClientMessages().get(0);
        assertEquals("This item has no enchantments to be disenchanted.", message.getString());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), message.getStyle().getColor());
        assertTrue(ItemStack.matches(new ItemStack(Items.STICK), player.getMainHandItem()));
        assertEquals(List.of(), drops(pos));
    }
}
