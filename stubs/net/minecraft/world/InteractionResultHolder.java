// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    /**
     * The object is dropped, so there is no getObject, unlike Minecraft, which keeps the object
     * and returns it.
     */
    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
    }

    public InteractionResult getResult() {
        return result;
    }

    public static <T> InteractionResultHolder<T> m_19090_(T t) {
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, t);
    }

    public static <T> InteractionResultHolder<T> m_19096_(T t) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME, t);
    }

    public static <T> InteractionResultHolder<T> m_19098_(T t) {
        return new InteractionResultHolder<>(InteractionResult.PASS, t);
    }

    public static <T> InteractionResultHolder<T> m_19100_(T t) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, t);
    }
}
