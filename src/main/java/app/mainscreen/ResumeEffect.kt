package app.mainscreen

class ResumeEffect(
    private val viewModel: MainScreenViewModel
) {
    /**
     * Lets onResume run inside a coroutine started by the screen.
     */
    suspend operator fun invoke() {
        viewModel.onResume()
    }
}
