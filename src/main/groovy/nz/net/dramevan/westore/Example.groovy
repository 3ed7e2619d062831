/*
 * Example: wires the repositories to MariaDB, saves a buyer, a product and a paid order, and
 * prints what the repositories find.
 */
package nz.net.dramevan.westore

import nz.net.dramevan.westore.domain.Order
import nz.net.dramevan.westore.domain.OrderProduct
import nz.net.dramevan.westore.domain.OrderStatus
import nz.net.dramevan.westore.domain.Person
import nz.net.dramevan.westore.domain.Product
import nz.net.dramevan.westore.domain.ProductCategory
import nz.net.dramevan.westore.helper.DigestHelper
import nz.net.dramevan.westore.repository.OrderRepository
import nz.net.dramevan.westore.repository.PersonRepository
import nz.net.dramevan.westore.repository.ProductRepository

import org.springframework.boot.SpringApplication
import org.springframework.boot.autoconfigure.SpringBootApplication

/**
 * The annotation marks this class as the Spring Boot configuration and entry point, and component
 * scanning starts from its package, which covers the repository and domain subpackages.
 */
@SpringBootApplication
class Example {

    /**
     * Runs one pass from start to end: it starts the context, takes the three repositories, saves
     * a buyer, a product and a paid order, prints three lookups, and closes the context so the
     * process can end.
     */
    static void main(String[] args) {
        // run returns the started application context, and each repository bean is then fetched
        // from it by type.
        def context = SpringApplication.run(Example, args)
        PersonRepository persons = context.getBean(PersonRepository)
        ProductRepository products = context.getBean(ProductRepository)
        OrderRepository orders = context.getBean(OrderRepository)

        // email and mobile are unique, so each run saves a buyer of its own
        String run = System.currentTimeMillis()
        Person buyer = persons.save(new Person(name: 'Example Buyer', password: DigestHelper.encodeAsMD5('secret'),
                email: "buyer${run}@example.com", mobile: "021${run}"))
        // The keyword carries the run value, so the keyword search below matches this run's
        // product. hasPublished is true so that the live-mode search, with mode true, can find it.
        Product tea = products.save(new Product(name: 'Green tea', keyword: "tea-${run}", description: 'Loose leaf',
                category: new ProductCategory(title: 'Tea'), hasPublished: true))
        // The status is set to PAID together with paidOn, and the amount is a Groovy BigDecimal
        // literal.
        Order order = new Order(person: buyer, amount: 12.50, status: OrderStatus.PAID, paidOn: new Date())
        // The line is linked both ways: it points at the order and also sits in the order's list.
        order.orderProducts << new OrderProduct(order: order, product: tea, quantity: 2)
        order = orders.save(order)

        // The spread operator *. collects the email of each person in the returned list.
        println "Buyers by mobile ${buyer.mobile}: ${persons.findByMobile(buyer.mobile)*.email}"
        println "Published products matching ${tea.keyword}: ${products.findByKeywordAndMode(tea.keyword, true)*.name}"
        // The lookup takes a list of product ids and a status, so this finds paid orders that hold
        // the tea.
        println "Paid orders holding ${tea.name}: ${orders.findAllByProductIdsAndStatus([tea.id], OrderStatus.PAID)*.id}"
        context.close()
    }
}
