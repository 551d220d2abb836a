package image.transform.core.option

/**
 * How a bitmap is mirrored.
 */
enum class FlipOption {
    NONE,
    HORIZONTAL,
    VERTICAL
}
