package app.mainscreen

class ResumeEffect(
    private val viewModel: MainScreenViewModel
) {
    /**
     * Lets the resume refresh run inside a coroutine started by the screen.
     */
    suspend operator fun invoke() {
        viewModel.refresh()
    }
}
