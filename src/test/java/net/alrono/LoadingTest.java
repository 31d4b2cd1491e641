/*
 * Checks that the mod's registration classes fill the game registries as declared. Each static
 * DeferredHolder field must resolve to the very object the registry holds under an "alrono" id.
 * The declared counts must match what the registries hold. Each block must have its block item,
 * and each block entity type must accept its block. The creative tab must list its items in a
 * fixed order. The static block runs one server tick first, so TestWorld's static setup has loaded
 * the mod and started the server before any test reads a registry.
 */
package net.alrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.alrono.init.AlronoModBlockEntities;
import net.alrono.init.AlronoModBlocks;
import net.alrono.init.AlronoModItems;
import net.alrono.init.AlronoModMenus;
import net.alrono.init.AlronoModTabs;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;

class LoadingTest {
    static {
        TestWorld.tick(1);
    }

    /** The holders that a class declares, in declaration order. */
    private static List<DeferredHolder<?, ?>> holders(Class<?> owner) throws IllegalAccessException {
        // field.get(null) reads a static field, so the holders must be static fields; a reflection
        // failure surfaces as the IllegalAccessException the tests declare.
        List<DeferredHolder<?, ?>> holders = new ArrayList<>();
        for (Field field : owner.getDeclaredFields()) {
            if (DeferredHolder.class.isAssignableFrom(field.getType())) holders.add((DeferredHolder<?, ?>) field.get(null));
        }
        return holders;
    }

    /**
     * Three checks. First, the number of declared holders equals count. Next, every holder's id is
     * in the "alrono" namespace and maps to the same instance in the registry (identity, not
     * equality). Last, the registry holds exactly count "alrono" ids, so nothing is registered
     * there that the class does not declare. For blocks that is 24 fields and 24 ids.
     */
    private static void assertRegistered(Class<?> owner, Registry<?> registry, int count) throws IllegalAccessException {
        List<DeferredHolder<?, ?>> holders = holders(owner);
        assertEquals(count, holders.size());
        for (DeferredHolder<?, ?> holder : holders) {
            assertEquals("alrono", holder.getId().getNamespace());
            assertSame(registry.get(holder.getId()), holder.get(), holder.getId().toString());
        }
        assertEquals(count, registry.keySet().stream().filter(id -> id.getNamespace().equals("alrono")).count());
    }

    @Test
    void everyDeclaredIdIsRegisteredUnderAlrono() throws IllegalAccessException {
        assertRegistered(AlronoModBlocks.class, BuiltInRegistries.BLOCK, 24);
        // The 112 alrono items include an item under each of the 24 block ids, which the next test
        // looks up by the block's id.
        assertRegistered(AlronoModItems.class, BuiltInRegistries.ITEM, 112);
        assertRegistered(AlronoModBlockEntities.class, BuiltInRegistries.BLOCK_ENTITY_TYPE, 15);
        assertRegistered(AlronoModMenus.class, BuiltInRegistries.MENU, 6);
        assertRegistered(AlronoModTabs.class, BuiltInRegistries.CREATIVE_MODE_TAB, 1);
    }

    @Test
    void eachBlockHasItsItemAndEachBlockEntityTypeItsBlock() throws IllegalAccessException {
        // The link must hold both ways: the item under the block's id is a BlockItem for that
        // block, and block.asItem() returns that same item.
        for (DeferredHolder<?, ?> holder : holders(AlronoModBlocks.class)) {
            Block block = (Block) holder.get();
            Item item = BuiltInRegistries.ITEM.get(holder.getId());
            assertSame(block, assertInstanceOf(BlockItem.class, item).getBlock());
            assertSame(item, block.asItem());
        }
        for (DeferredHolder<?, ?> holder : holders(AlronoModBlockEntities.class)) {
            BlockEntityType<?> type = (BlockEntityType<?>) holder.get();
            // Every block entity type shares its path with its block, except "secret_block", whose
            // block is looked up as "secretblock".
            String blockId = holder.getId().getPath().equals("secret_block") ? "secretblock" : holder.getId().getPath();
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("alrono", blockId));
            // The type must accept the block's default state, and an entity created from that
            // state at a fresh area position must report this same type.
            assertTrue(type.isValid(block.defaultBlockState()), holder.getId().toString());
            assertSame(type, type.create(TestWorld.area(), block.defaultBlockState()).getType());
        }
    }

    @Test
    void theCreativeTabListsTheItemsInItsOrder() {
        List<String> ids = new ArrayList<>();
        for (ItemStack stack : AlronoModTabs.ALRONO.get().getDisplayItems()) ids.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath());
        // 111 entries against 112 registered alrono items; the last check shows "logo" is not
        // among them.
        assertEquals(111, ids.size());
        assertEquals(List.of("disenchanting", "recyclaim", "enchant_boost", "advanced_capacitor", "elite_capacitor"), ids.subList(0, 5));
        assertEquals(List.of("secretblock", "eclipse_wand", "infinity_netherite"), ids.subList(27, 30));
        assertEquals("gravity_crystal", ids.get(110));
        // A distinct count equal to the size means no item appears twice in the tab.
        assertEquals(111, ids.stream().distinct().count());
        assertTrue(!ids.contains("logo"));
    }
}
