package app.layout

/** The kinds of container that LayoutTable holds prebuilt layouts for. */
enum class ContainerType { Box, Column, RadioColumn, RadioRow, Row }
