package com.ixvero.powercontrol.utils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.jvm.JvmOverloads

/**
 * Класс для создания кастомного рисунка g-метра
 *
 * - onMeasure - вычисление размеров для рисунка - отрисовка будет осуществляться
 * на квадратной канве, куда он вписан - ему лучше оставаться квадратным
 * - onDraw - рисование точки, которая движется по канве
 * - setPosition - задание координаты X,Y
 */
class GMeterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    View(context, attrs, defStyleAttr, defStyleRes) {

    private var centerY = -1f

    private var size: Int = 0

    private var centerX = -1f

    private var radius = 0f

    private lateinit var paint: Paint

    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint.color = Color.WHITE
        paint.isAntiAlias = true
    }

    fun setPosition(x: Float, y: Float) {
        //значения от -1 до 1 сместим на единицу, чтобы нигде не было минуса, и разделим на два,
        //затем умножим на размер квадрата; выход кружка за пределы канвы обрабатывается в onDraw()
        centerX = size * (x + 1) / 2
        // Maps -1..1 onto 0..size: with size 200, x = -1 gives 0, x = 0 gives 100, x = 1 gives
        // 200. No redraw is requested here; the invalidate loop in onDraw shows the change.
        centerY = size * (y + 1) / 2

    }

    override fun onDraw(canvas: Canvas) {
        var cX = centerX
        var cY = centerY
        // Keeps the whole circle on the canvas by holding the center within radius..size - radius:
        // with size 200 and radius 10, 3 becomes 10 and 195 becomes 190.
        cX =
            if (cX - radius <= 0f) radius else if (cX + radius >= size) size - radius else cX
                                                    //если кружок вышел за границы канвы, то шанс, что это случилось
                                                    //слева и он имеет минусовую координату больше, чем справа
        cY =
            if (cY - radius <= 0f) radius else if (cY + radius >= size) size - radius else cY

        canvas.drawCircle(cX, cY, radius, paint)

        // Requests another frame from every draw, so the view keeps redrawing continuously.
        invalidate() //вызываем отрисовку
    }

    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        size = width.coerceAtMost(height)                   //выбираем меньшую сторону, чтобы всё поместилось
        setMeasuredDimension(
            size,
            size
        )                           //этот метод задаёт размер канвы

        // Integer division: size 200 gives radius 10; sizes below 20 give radius 0.
        radius =
            (size / 20).toFloat()                                //значение радиуса сделаем в зависимости от размера канвы
        // -1 means no center was set yet; the circle then starts in the middle, e.g. 100,100 for
        // size 200.
        if (centerX == -1f || centerY == -1f
        ) {                             //место центра по умолчанию
            centerX = (size / 2).toFloat()
            centerY = (size / 2).toFloat()
        }
    }
}
