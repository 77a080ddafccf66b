package com.fenteno.desktop.ticket.details.base.models

// Общий тип элементов, доступных для выбора в данных заявки
interface ITicketDataSelectionItem
