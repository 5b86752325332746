package com.gallarel.personal.ui.theme.components

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.gallarel.personal.models.Options
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.greytext

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChoosingLine(
    modifier: Modifier = Modifier,
    semanticContentDescription: String = "ChoosingLine",
    inputText: List<Options>,
    labelText: String = "",
    onChoose: (Long) -> Unit,
) {
    var showSaved by remember { mutableStateOf(false) }
    var selected by remember { mutableStateOf(false) }
    var textToDisplay by remember {
        // Shows the third option by default, or the first when there are fewer than three. first()
        // throws on an empty list, so inputText must not be empty. The value is remembered without
        // a key, so a new inputText list does not reset it. onChoose reports this default once, as
        // a click on it would, so that the caller holds what is shown.
        mutableStateOf(inputText.getOrNull(2)?.name ?: inputText.first().name)
    }
    LaunchedEffect(Unit) { onChoose((inputText.getOrNull(2) ?: inputText.first()).key) }

    // Иконка и цвет запоминаются один раз по начальному значению showSaved
    val icon = remember {
        if (showSaved) {
            Pair(Icons.Filled.ExpandLess, greytext)
        } else {
            Pair(Icons.Filled.ExpandMore, greytext)
        }
    }

    val (icon1, color) = icon

    // The same showSaved flag drives both the box and the DropdownMenu, so toggling it here opens
    // and closes the menu.
    ExposedDropdownMenuBox(
        expanded = showSaved,
        onExpandedChange = {
            Log.d("feedback", "ChoosingLine: ExposedDropdownMenuBox onExpandedChange")
            showSaved = !showSaved
        },
        modifier = modifier.fillMaxWidth(),
    ) {
        // The field is read-only and disabled, and onValueChange ignores input, so textToDisplay
        // changes only through a menu item click.
        OutlinedTextField(
            modifier = modifier
                .fillMaxWidth(),
            value = textToDisplay, // textToDisplay - состояние для отображения текста в текстовом поле.
            textStyle = TextStyle(fontSize = 14.sp),
            onValueChange = { },
            readOnly = true,
            enabled = false,
            label = {
                Text(labelText, color = greytext)
            },
            trailingIcon = {
                // Иконка пересчитывается по текущему состоянию showSaved
                val (icon, color) = if (showSaved) {
                    Pair(Icons.Filled.ExpandLess, greytext)
                } else {
                    Pair(Icons.Filled.ExpandMore, greytext)
                }
                IconButton(onClick = { }) {
                    Icon(
                        imageVector = icon,
                        contentDescription = "Visibility",
                        tint = color
                    )
                }
            },
            isError = false,
            singleLine = false,
            maxLines = 3,
            minLines = 1,
        )
        // exposedDropdownSize(true) makes the menu the same width as the text field.
        DropdownMenu(
            expanded = showSaved, // showSaved - состояние для отображения меню.
            modifier = modifier
                .background(aliceblue)
                .exposedDropdownSize(true),
            onDismissRequest = {
                showSaved = false
            },
        ) {
            // Items are matched by key, not by name. Two options with the same name show the same
            // text but still report their own key to onChoose.
            inputText.forEach { name ->
                DropdownMenuItem(
                    onClick = {
                        textToDisplay = name.name // Устанавливаем выбранное значение name в textToDisplay.
                        showSaved = false
                        selected = true // Обновляем переменную selected.
                        onChoose(name.key)
                    },
                ) {
                    Text(name.name)
                }
            }
        }
    }
}
/*
* Этот код создает в Jetpack Compose Android пользовательский интерфейс, представляющий собой выпадающий список с возможностью выбора элемента.
Давайте разберем его по частям:
1.2. Функция ChoosingLine
@OptIn(ExperimentalMaterialApi::class): Аннотация, разрешающая использовать экспериментальные API из Material Design.
@Composable: Функция для создания пользовательского интерфейса.
modifier: Модификатор, влияющий на внешний вид например, padding, background, size и т.п
semanticContentDescription: Описание для accessibility, в разметке не используется
inputText: Список элементов, которые будут доступны в выпадающем списке.
labelText: Текст подписи для текстового поля.
onChoose: Функция, вызываемая с ключом выбранного элемента.
1.3. Состояния
showSaved: Показывает/скрывает выпадающий список.
selected: Флаг, указывающий на выбор элемента.
textToDisplay: Текст, отображаемый в текстовом поле.
1.4. Логика вычисления значения
icon: remember { ... }: Кеширует иконку по начальному состоянию showSaved.
1.5. Визуальное оформление
ExposedDropdownMenuBox: Контейнер, к которому привязан выпадающий список.
OutlinedTextField: Текстовое поле, отображающее выбранный элемент.
DropdownMenu: Выпадающий список.
1.6. Взаимодействие с элементами
onExpandedChange: Срабатывает при нажатии на поле и переключает showSaved.
trailingIcon: Иконка в текстовом поле, показывающая, открыт ли список.
onDismissRequest: Закрывает выпадающий список, при нажатии вне списка.
onClick: Выбирает элемент из списка.
1.7. Основные элементы для работы
inputText: Данные для отображения в списке;
textToDisplay: Выбранный элемент, отображаемый как текст в текстовом поле;
onChoose: Функция, которая принимает ключ выбранного элемента в качестве параметра.
* */
